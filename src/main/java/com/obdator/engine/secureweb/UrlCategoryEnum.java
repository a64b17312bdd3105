/*
 * Lists the URL content categories, each tied to a fixed integer id from 0 to 83, and maps ids
 * back to constants. The static block runs after all constants have been built and fills
 * categoriesById, so getCategoryById is a single map lookup. UrlCategory uses this lookup to turn
 * a numeric id into a constant.
 */
package com.obdator.engine.secureweb;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UrlCategoryEnum
{
	Uncategorized(0),
	RealEstate(1),
	ComputerAndInternetSecurity(2),
	FinancialServices(3),
	BusinessAndEconomy(4),
	ComputerAndInternetInfo(5),
	Auctions(6),
	Shopping(7),
	CultAndOccult(8),
	Travel(9),
	AbusedDrugs(10),
	AdultAndPornography(11),
	HomeAndGarden(12),
	Military(13),
	SocialNetworking(14),
	DeadSites(15),
	IndividualStockAdviceAndTools(16),
	TrainingAndTools(17),
	Dating(18),
	SexEducation(19),
	Religion(20),
	EntertainmentAndArts(21),
	PersonalSitesAndBlogs(22),
	Legal(23),
	LocalInformation(24),
	StreamingMedia(25),
	JobSearch(26),
	Gambling(27),
	Translation(28),
	ReferenceAndResearch(29),
	SharewareAndFreeware(30),
	PeertoPeer(31),
	Marijuana(32),
	Hacking(33),
	Games(34),
	PhilosophyAndPoliticalAdvocacy(35),
	Weapons(36),
	PaytoSurf(37),
	HuntingAndFishing(38),
	Society(39),
	EducationalInstitutions(40),
	OnlineGreetingCards(41),
	Sports(42),
	SwimsuitsAndIntimateApparel(43),
	Questionable(44),
	Kids(45),
	HateAndRacism(46),
	PersonalStorage(47),
	Violence(48),
	KeyloggersAndMonitoring(49),
	SearchEngines(50),
	InternetPortals(51),
	WebAdvertisements(52),
	Cheating(53),
	Gross(54),
	WebBasedEmail(55),
	MalwareSites(56),
	PhishingAndOtherFrauds(57),
	ProxyAvoidanceAndAnonymizers(58),
	SpywareAndAdware(59),
	Music(60),
	Government(61),
	Nudity(62),
	NewsAndMedia(63),
	Illegal(64),
	ContentDeliveryNetworks(65),
	InternetCommunications(66),
	BotNets(67),
	Abortion(68),
	HealthAndMedicine(69),
	ConfirmedSPAMSources(70),
	SPAMURLs(71),
	UnconfirmedSPAMSources(72),
	OpenHTTPProxies(73),
	DynamicallyGeneratedContent(74),
	ParkedDomains(75),
	AlcoholAndTobacco(76),
	PrivateIPAddresses(77),
	ImageAndVideoSearch(78),
	FashionAndBeauty(79),
	RecreationAndHobbies(80),
	MotorVehicles(81),
	WebHosting(82),
	FoodAndDining(83);
	
	/**
	 * Static initializers run in text order, so the map must be declared before the block that
	 * fills it. The enum constants are created before either, which lets EnumSet.allOf see all 84.
	 */
	private static final Map<Integer, UrlCategoryEnum> categoriesById = new HashMap<Integer, UrlCategoryEnum>();
	static
	{
		for (UrlCategoryEnum category: EnumSet.allOf(UrlCategoryEnum.class))
		{
			categoriesById.put(category.getCategoryId(), category);
		}
	}
	
	UrlCategoryEnum(int urlCategoryId)
	{
		this.categoryId = urlCategoryId;
	}
	
	private int categoryId;
	
	/**
	 * This is private, so only the static block reads ids. Other code takes the id from
	 * UrlCategory.getCategoryId.
	 */
	private int getCategoryId()
	{
		return this.categoryId;
	}
	
	/**
	 * For example, getCategoryById(9) returns Travel, while any id outside 0 to 83, such as 84,
	 * returns null.
	 */
	public static UrlCategoryEnum getCategoryById(int code)
	{
		return categoriesById.get(code);
	}
}
