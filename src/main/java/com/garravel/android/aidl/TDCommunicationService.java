/*
 * Bound service that carries out a two-way registration with an external mail agent app, hands
 * that agent an XML configuration, and records when the agent reports it applied. The static
 * sendRegistrationCommand and sendCommand methods bind to the agent's service through a new
 * MDMAgentServiceConnection that holds the command, unbinding any earlier connection first. The
 * agent calls back through mBinder. doRegister checks the caller, keeps the request in reg,
 * registers back once and pushes licence or account XML. requestConfig resends cachedXML, and
 * configComplete moves the configured account from the setup queue to provisioning. The static
 * fields are shared by all these entry points, so sendRegistrationCommand must have stored the
 * settings or key before the agent registers.
 */
package com.garravel.android.aidl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nitrodesk.MDMTDClient.MDMUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.RefreshFromCacheEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.ExchangeQueue;
import no.talrimex.sikkermobil.global.ExchangeSettings;

/**
 * 
 * this class implements the TouchDown specific code to communicate with the nitrodesk client service
 *
 */
public class TDCommunicationService extends Service implements Constants
{
	
	private static final String CLASS_TAG = "TDCommunicationService: ";

	/**
	 * These fields are set by the injection in onBind, and configComplete reads both of them.
	 */
	@Inject Config mConfig;
	@Inject MainThreadBus mBus;
	
	/**
	 * This is the expected signing certificate, held as the hex text that Signature.toCharsString
	 * produces. A package is accepted only if one of its signatures equals this whole string.
	 */
	protected static final String SIGNATURE_NITRODESK_TOUCHDOWN = "30820261308201caa0030201020204491b2bc8300d06092a864886f70d01010505003075310b3009060355040613025553310b3009060355040813025741311230100603550407130953616d6d616d69736831173015060355040a130e4e6974726f4465736b20496e632e31123010060355040b13094e6974726f4465736b311830160603550403130f476f757468616d2053756b756d6172301e170d3038313131323139313732385a170d3336303333303139313732385a3075310b3009060355040613025553310b3009060355040813025741311230100603550407130953616d6d616d69736831173015060355040a130e4e6974726f4465736b20496e632e31123010060355040b13094e6974726f4465736b311830160603550403130f476f757468616d2053756b756d617230819f300d06092a864886f70d010101050003818d00308189028181008535551585ada20a71a43666317eb36e1839e5ad6887a386c19f59463f93608a691e556f9e1574283bf64b2ad192b171b012454130bc38b4df89caab76acf0eb76aaf15d92e119a20595674c8230279b2bfa6d658c78100d2c7302317d55017338d1da96febd2bd7241dfedd8c5c5e2c67fadebdf834b644d77567f8b0a4f5830203010001300d06092a864886f70d01010505000381810035a3c093d701f66604b662efb71e2266e7865c92b2528440b84de23dd3caa31332c78162781c9bb8afef2c0331725adb6fc6c5ea401adfaa16f84c3758a19620183eb6fd77c769e73ee6dc186f85a48751a6558666e80e79aaf2de9201feda52d1f08270984124e82a53d81e614c65ac01a767b47774f41b6b633556b3783b73";

    @Override
    public IBinder onBind(Intent intent)
    {
    	((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    	
        return mBinder;
    }
    
    /**
     * Each sendRegistrationCommand overload sets only its own field, so a key or settings object
     * from an earlier call stays in place. doRegister prefers the key whenever it is non-empty.
     */
    private static String mLicenceKey;
    private static ExchangeSettings mExchangeSetting;
    
    /**
     * This holds the last request accepted by doRegister. sendCommand does nothing until it is
     * set, and it uses the request's client name, package and service class as the bind target.
     */
    static RegisterRequest reg = null;
    /**
     * This is the last configuration XML sent, kept so that requestConfig can send it again.
     */
    public static String cachedXML = null;
    /**
     * Only one connection to the agent is kept. Each send unbinds the old one and replaces it.
     */
    static MDMAgentServiceConnection mConnection = null;
    
    
    /**
     * get the list of packages installed
     * 
     * @param ctx Context
     * @return List<PackageInfo>
     */
    public static List<PackageInfo> getPackages(Context ctx)
    {
    	List<PackageInfo> packageList = null;
    	
    	try
    	{
    		// GET_SIGNATURES fills PackageInfo.signatures, which getTDPackageName compares. Any
    		// exception leaves the result null.
    		packageList = ctx.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
    	}
    	catch (Exception e) {
		}

		return packageList;
    }
    
    /**
     * get the installed client nitro package name
     * 
     * @param ctx Context
     * @return String 
     * 			tdPackageName
     */
    public static String getTDPackageName(Context ctx)
    {
    	try
    	{
    		List<PackageInfo> pkgs = getPackages(ctx);
    		
    		if (pkgs != null)
    		{
    			for (PackageInfo p : pkgs)
    			{
    				// Only packages whose lowercased name has this prefix and suffix are examined.
    				// Such a package is returned only if it is also signed with the expected
    				// certificate, so a matching name signed by another key is skipped.
    				if (p.packageName.toLowerCase().startsWith("com.nitrodesk.") &&  
    					(p.packageName.toLowerCase().endsWith(".nitroid"))) 
    				{
						for (Signature signature: p.signatures)
						{
							String sig = signature.toCharsString();
     								
							if (sig.equals(SIGNATURE_NITRODESK_TOUCHDOWN))
							{
								// The first package that matches is returned. Null means no
								// package matched or listing the packages failed.
								return p.packageName;
							}
						}
					}
    			}
    		}
    	}
    	catch (Exception e) {
		}
    	
    	return null;
    }
    
    /**
     * bind to the client nitro service and send the register request to it
     * 
     * @param ctx Context
     * @param req RegisterRequest
     * @param es ExchangeSettings
     */
    public static void sendRegistrationCommand(Context ctx, RegisterRequest req, ExchangeSettings es)
    {
        // The earlier binding is dropped so that only one connection exists. If the earlier
        // connection is no longer bound, unbindService throws, and that exception is ignored.
        if (mConnection != null) {
            try {
                ctx.unbindService(mConnection);
            }
            catch(Exception e)
            {
            }
        }

        // The settings are stored for doRegister, which builds the account XML when the agent
        // registers back.
        mExchangeSetting = es;

        CommandRegister regcmd = new CommandRegister(req);
        mConnection = new MDMAgentServiceConnection(regcmd);

        // The action comes from the request's client name, and setClassName makes the intent
        // explicit to the agent's package and service class. BIND_AUTO_CREATE starts the agent
        // service if it is not running.
        final Intent intent = new Intent(req.clientName);
        intent.setClassName(req.agentPackageName, req.agentServiceClassName);
        ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * This works like the settings overload, but it stores a licence key, which doRegister then
     * sends instead of account XML.
     */
    public static void sendRegistrationCommand(Context ctx, RegisterRequest req, String licenceKey)
    {
        if (mConnection != null) {
            try {
                ctx.unbindService(mConnection);
            }
            catch(Exception e)
            {
            }
        }
        
        mLicenceKey = licenceKey;
        
        CommandRegister regcmd = new CommandRegister(req);
        mConnection = new MDMAgentServiceConnection(regcmd);

        final Intent intent = new Intent(req.clientName);
        intent.setClassName(req.agentPackageName, req.agentServiceClassName);
        ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * bind to the client nitro service and send an exchange configuration as response 
     * to the register request
     * 
     * @param ctx Context
     * @param cmd String
     */
    public static void sendCommand(Context ctx, String cmd)
    {
        // Nothing is sent until an agent has registered, because reg supplies the bind target.
        if (reg != null)
        {
        	if (mConnection != null) {
        		try
        		{
        			ctx.unbindService(mConnection);
        		}
        		catch (Exception e) {
				}
            }

            CommandBase cmdobj = new CommandBase(cmd);
            mConnection = new MDMAgentServiceConnection(cmdobj);
            
            Intent intent = new Intent(reg.clientName);
            intent.setClassName(reg.agentPackageName, reg.agentServiceClassName);
            ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }
    

    private final IMDMClientService.Stub mBinder = new IMDMClientService.Stub()
    {
        @Override
        public ServiceResponse doRegister(RegisterRequest request) throws RemoteException
        {
            ServiceResponse resp;

            // The agent is accepted only if its claimed package is the signed agent package and
            // the binder caller's uid owns that package. Otherwise status 1 is returned and reg
            // keeps its old value.
            if (TDCommunicationService.this.validatePackageName(TDCommunicationService.this.getApplicationContext(), request.agentPackageName))
            {
                resp = new ServiceResponse(0, "Registration done");
                reg = request;

                // answer the agent's registration with our own registration once
                if (reg.isResponse == 0)
                {
                    // reg and request are the same object, so these changes also affect later
                    // sendCommand binds. A request that arrives with isResponse already nonzero is
                    // not echoed back again.
                    reg.isResponse = 1;
                    // This literal becomes the intent action for the reply bind and for every
                    // later sendCommand.
                    reg.clientName = "TELENOR";
                    sendRegistrationCommand(TDCommunicationService.this.getApplicationContext(), reg, mExchangeSetting);
                }

                // a licence key takes precedence over the exchange configuration
                if (!TextUtils.isEmpty(mLicenceKey))
                {
                    // A non-empty key is used even when settings are also stored. The XML is
                    // cached so that requestConfig can resend it.
                    String configxml = MDMUtils.getLicenceKeyXML(mLicenceKey);
                    cachedXML = configxml;
                    TDCommunicationService.sendCommand(TDCommunicationService.this.getApplicationContext(), configxml);
                }
                else if (mExchangeSetting != null)
                {
                    String configxml = MDMUtils.getConfigXML(TDCommunicationService.this.getApplicationContext(),
                            mExchangeSetting.mUsername,
                            mExchangeSetting.mPassword,
                            mExchangeSetting.mEmailAddress,
                            mExchangeSetting.mServer,
                            mExchangeSetting.mLicenceKey, true);
                    // The account XML built from the stored settings is cached and sent the same
                    // way as the licence XML.
                    cachedXML = configxml;
                    TDCommunicationService.sendCommand(TDCommunicationService.this.getApplicationContext(), configxml);
                }
            }
            else
            {
                // Status 1 signals failure, and nothing is stored or sent.
                resp = new ServiceResponse(1, "Signature check failed");
            }

            return resp;
        }

        @Override
        public ServiceResponse requestConfig() throws RemoteException
        {
        	
            // This reply returns at once. The resend runs on a new thread after about one second,
            // and it is skipped if no agent has registered, because sendCommand needs reg.
            ServiceResponse resp = new ServiceResponse(0, "Request Configuration request");

            Thread thrd = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // An interrupt only cuts the wait short; the send still happens.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    TDCommunicationService.sendCommand(TDCommunicationService.this.getApplicationContext(), cachedXML);
                }
            };
            thrd.start();

            return resp;

        }

        
        @Override
        public ServiceResponse configComplete(String configCorrelationId) throws RemoteException
        {
            ServiceResponse resp = new ServiceResponse(0, "Configuration complete request");
            
            // If no account settings were stored, for example when only the licence-key overload
            // was used, nothing changes and the status stays 0.
            ExchangeSettings settings = mExchangeSetting;
            
            try
            {
				if( settings != null)
				{
					// The queue is rebuilt from the JSON in the setupExchange value and written
					// back at the end. Changes to the queue are therefore kept only if nothing
					// throws first.
					ExchangeQueue eq = new ExchangeQueue(mConfig.getStringValue("setupExchange"));
					ExchangeSettings es = eq.getFirstSetupExchange();
					
					// Entries are matched by email address. If the first queued entry is the
					// configured one, it is moved. Otherwise the loop finds the entry with that
					// address, moves it and clears the startup intent. If no entry matches,
					// nothing moves.
					if(!es.mEmailAddress.equals(mExchangeSetting.mEmailAddress))
					{
						//the one that was configured was a different one then the first one in the queue.
						for(ExchangeSettings ess : eq.setupList)
							if(ess.mEmailAddress.equals(mExchangeSetting.mEmailAddress))
							{
								//This is the one that was configured. push to provision let ack deal with it.
								ess.retries = 0;
								ess.statusCode = 0;
								
								//clear fast start when returning to service switchboard.
								mConfig.setValue("key_startupIntent", Config.DEFAULT_STRING_VALUE);
								eq.moveExchangeFromSetupToProvision(ess);
								break;
							}
					}
					else
					{
						// The retry count and status code are reset to 0 before the entry moves to
						// provisioning.
						es.retries = 0;
						es.statusCode = 0;
						
						eq.moveExchangeFromSetupToProvision(es);
						
					}
					
					// When the setup queue is empty, the startup intent is also cleared.
					if(eq.getSetupCount() == 0)
						mConfig.setValue("key_startupIntent", Config.DEFAULT_STRING_VALUE);
					
					// Listeners are told to refresh before the queue JSON is saved.
					mBus.post(new RefreshFromCacheEvent());
					mConfig.setValue("setupExchange", eq.allToJSON());
					
				}
			}
            catch (Exception e) 
            {
            	// Any exception turns the result into status 1, and the queue JSON is not written
            	// back.
            	resp = new ServiceResponse(1, "Configuration complete failed");
			}
            
			return resp;
        }

		@Override
		public ServiceResponse doCommand(String mdmcDocument)
				throws RemoteException 
		{
			return null;
		}

    };
    
    protected boolean validatePackageName(Context ctx, String agentPackageName)
    {
        boolean packageValidated = false;
        
        try
        {
           // Binder.getCallingUid names the remote caller only while a binder call is being
           // handled, so this check must run inside that call. getPackagesForUid returns null for
           // an unknown uid. That null, like a null agentPackageName, makes an exception here, so
           // the result is false.
           String tdpackage = getTDPackageName(this);
           // The named package has to be the one the binder caller runs as
           String[] callerPackages = ctx.getPackageManager().getPackagesForUid(Binder.getCallingUid());
           
           packageValidated = agentPackageName.equals(tdpackage) && Arrays.asList(callerPackages).contains(tdpackage);
        }
        catch (Exception e) {
		}
        
		return packageValidated;
    }

}
