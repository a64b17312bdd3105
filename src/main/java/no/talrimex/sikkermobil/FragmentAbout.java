/*
 * Shows the about screen. onCreateView fills the version line from the installed package info.
 * Once the view exists, onActivityCreated fills the about text, the license text and the header
 * with HTML-styled strings chosen by product flavor. The about text gets the support phone number
 * as its only format argument. The two getStringWithHtml overloads decide whether a string comes
 * from StringHelper's product-specific lookup or from the fragment's own resources.
 */
package no.talrimex.sikkermobil;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.helpers.FlavorHelper;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class FragmentAbout extends Fragment implements Constants {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        
        // If the package lookup fails, the exception is swallowed and the version view keeps
        // whatever the layout gives it.
        try {
            // The version is read for the app's own package, and flags 0 asks for no extra package
            // data.
            String versionName = FMDMApplication.getAppContext().getPackageManager().getPackageInfo(FMDMApplication.getAppContext().getPackageName(), 0).versionName;
            // An empty or null version name hides the line rather than showing the format with a
            // blank value.
            if (!TextUtils.isEmpty(versionName)) {
                ((TelenorTextView) rootView.findViewById(R.id.tv_versionName)).setText(getString(R.string.versionName, versionName));
            } else {
                rootView.findViewById(R.id.tv_versionName).setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            
        }
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every step below writes into the inflated views, so nothing is done when the fragment
        // has no view.
        if (getView() != null) {
            
            Spanned styledText;
            // One flavor reads the about text straight from this fragment's resources. The other
            // goes through the product-specific lookup.
            if (FlavorHelper.getProduct() == Product.SIKKERMOBIL) {
                styledText = getStringWithHtml(R.string.about_sikkermobil, false, FlavorHelper.getString(R.string.support_phonenumber));
            } else {
                styledText = getStringWithHtml(R.string.about, true, FlavorHelper.getString(R.string.support_phonenumber));
            }
            
            Spanned styledEulaText;
            
            // Same flavor test as above. The license text is then given link handling so its links
            // can be tapped. The about text is given scrolling.
            if (FlavorHelper.getProduct().equals(Product.SIKKERMOBIL)) {
                styledEulaText = getStringWithHtml(R.string.eula_html_sikkermobil, true);
            } else {
                styledEulaText = getStringWithHtml(R.string.eula_html_mobilkontroll, true);
            }
            
            ((TelenorTextView) getView().findViewById(R.id.tv_eula)).setText(styledEulaText);
            ((TelenorTextView) getView().findViewById(R.id.tv_eula)).setMovementMethod(new LinkMovementMethod());
            
            ((TelenorTextView) getView().findViewById(R.id.tv_about)).setText(styledText);
            ((TelenorTextView) getView().findViewById(R.id.tv_about)).setMovementMethod(new ScrollingMovementMethod());
            ((TelenorTextView) getView().findViewById(R.id.tv_about_header)).setText(StringHelper.getCorrectProductString(R.string.about_header));
        }
    }
    
    
    /***
     * Helper for getting correct product string.
     *
     * @param resourceId
     *            The resource ID
     * @param addProduct
     *            Whether or not to add product
     * @param formatArgs
     *            Arguments that will be added to product string
     */
    public Spanned getStringWithHtml(int resourceId, boolean addProduct, Object... formatArgs) {
        
        if (addProduct) {
            // Formatting runs before HTML parsing, so any markup inside the format arguments is
            // parsed along with the resource text.
            return Html.fromHtml(String.format(StringHelper.getCorrectProductString(resourceId), formatArgs));
        }
        
        return Html.fromHtml(String.format(getString(resourceId), formatArgs));
    }
    
    /**
     * Calls with only an id and a flag bind to this overload rather than the varargs one. No
     * String.format runs here, so a percent sign in the resource stays as written.
     */
    public Spanned getStringWithHtml(int resourceId, boolean addProduct) {
        
        if (addProduct) {
            return Html.fromHtml(StringHelper.getCorrectProductString(resourceId));
        }
        
        return Html.fromHtml(getString(resourceId));
    }
}
