/*
 * Turns a tap on a home entry into a navigation chosen by the index given at construction. Most
 * cases build an Intent and start it from the home activity. list fills the extras shared by the
 * template lists. pickPictures records the picture type on the activity, then opens a multi-select
 * picker whose result returns under request 1007. Cases 23 and 24 change home state instead of
 * opening a screen. Closing the banner sets app.bannerClosed, which keeps the banner hidden when
 * later settings replies arrive.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.ixvevio.dzxc.tools.PickerUtils;
import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.ListmainCJ;
import com.ixvevio.dzxc.ListmainHL;
import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.ListmainMyHB;
import com.ixvevio.dzxc.ListmainMyList;
import com.ixvevio.dzxc.ListmainXCS;
import com.ixvevio.dzxc.ListmainZX;
import com.ixvevio.dzxc.PrivacyDocumentActivity;
import com.ixvevio.dzxc.PyqList;
import com.ixvevio.dzxc.Pyqaiwa;
import com.ixvevio.dzxc.Pyqmain;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserMain;
import com.ixvevio.dzxc.UserMonery;
import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.pubapplication;
import com.ixvevio.imgselect.entry.RequestConfig;

import common.MediaHelper;

/**
 * Taps on the home screen's entries, each opening the screen it names with the extras that
 * screen reads: 0 and 28 the user centre, 1 custom designs, 2 the nine-grid list, 3 and 21 moments,
 * 4-8 the template lists (wedding, company, album shop, information, scenes), 9 the moments page,
 * 10 a poster from pictures, 11 greeting cards, 12 the privacy document, 13 help, 14 membership,
 * 15-17 a picture puzzle of one, two or three kinds, 18 my posters, 19 my list, 20 the notice's
 * link, 22 the wallet, 23 the overlay, 24 closes the banner, 27 cooperation, 29 the copy-writing
 * assistant.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final Dzxcmain main;
    public final int index;

    public IndexClickListener(Dzxcmain main, int index) {
        this.main = main;
        this.index = index;
    }

    /** A template list: its type, tag, sub-sort and title. */
    public static Intent list(Dzxcmain main, Class<?> screen, String type, String tag, String title) {
        // Sub-sort, search tag and search key are always empty, and c_in_flag is 0. Only the type,
        // tag and title vary between callers.
        return new Intent(main, screen).putExtra("c_in_type", type).putExtra("c_in_tag", tag).putExtra("c_in_xl", "")
                .putExtra("c_in_soutag", "").putExtra("c_in_soukey", "").putExtra("c_in_title", title).putExtra("c_in_flag", 0);
    }

    /** Pictures from the media picker (request 1007) for a poster (4) or a picture puzzle. */
    public static void pickPictures(Dzxcmain main, int photoType) {
        // The type is stored before the picker opens, so it is already set when the 1007 result
        // returns.
        main.photoType = photoType;
        MediaHelper picker = PickerUtils.newRequest();
        // The request's payload is cast to RequestConfig and set for multi-select of up to 9
        // pictures.
        RequestConfig config = (RequestConfig) picker.payload;
        config.isSingle = false;
        config.maxSelectCount = 9;
        picker.startPicker(main, 1007);
    }

    @Override
    public void onClick(View view) {
        Dzxcmain m = main;
        pubapplication app = (pubapplication) m.getApplication();
        // Indexes 25 and 26, 29 and any unlisted value fall to the default, the copy-writing
        // assistant.
        switch (index) {
            case 0:
            case 28:
                m.startActivity(new Intent(m, UserMain.class));
                break;
            case 1:
                m.startActivity(list(m, ListmainLPDZ.class, "", "", ""));
                break;
            case 2:
                m.startActivity(list(m, ListmainJGG.class, "1", "8", m.getString(R.string.main_jgg)));
                break;
            case 3:
            case 21:
                m.startActivity(new Intent(m, PyqList.class).putExtra("c_in_title", m.getString(R.string.pyq_name)).putExtra("c_in_tag", ""));
                break;
            case 4:
                m.startActivity(list(m, ListmainHL.class, "1", "1", ""));
                break;
            case 5:
                Dzxcmain.openListQY(m);
                break;
            case 6:
                m.startActivity(list(m, ListmainXCS.class, "5", "", ""));
                break;
            case 7:
                m.startActivity(list(m, ListmainZX.class, "7", "", ""));
                break;
            case 8:
                m.startActivity(list(m, ListmainCJ.class, "3", "", ""));
                break;
            case 9:
                // Opens moments with c_in_fs 1 and empty c_in_tag, c_in_atag, c_in_title and
                // c_in_glid.
                m.startActivity(new Intent(m, Pyqmain.class).putExtra("c_in_fs", 1).putExtra("c_in_tag", "").putExtra("c_in_atag", "")
                        .putExtra("c_in_title", "").putExtra("c_in_glid", ""));
                break;
            case 10:
                pickPictures(m, 4);
                break;
            case 11:
                m.startActivity(list(m, ListmainLPDZ.class, "4", "4", ""));
                break;
            case 12:
                m.startActivity(new Intent(m, PrivacyDocumentActivity.class)
                        .putExtra(PrivacyDocumentActivity.EXTRA_DOCUMENT_URL, app.serverUrl + "/help/privacy.html")
                        .putExtra(PrivacyDocumentActivity.EXTRA_DOCUMENT_TITLE, R.string.main_privacy));
                break;
            case 13:
                Dzxcmain.openWebPage(m, app.serverUrl + "/help/wyx_lchelp.asp?fs=to_syzx");
                break;
            case 14:
                m.startActivity(new Intent(m, UserPay.class).putExtra("c_go_lb", 2).putExtra("c_go_grade", "").putExtra("c_go_price", "")
                        .putExtra("c_go_title", m.getString(R.string.user_viphy)).putExtra("c_go_text", "").putExtra("c_go_type", ""));
                break;
            case 15:
            case 16:
            case 17:
                // index - 14 maps 15, 16 and 17 to puzzle types 1, 2 and 3.
                pickPictures(m, index - 14);
                break;
            case 18:
                m.startActivity(new Intent(m, ListmainMyHB.class));
                break;
            case 19:
                // The list is filtered by the signed-in user's id, which may be empty.
                m.startActivity(new Intent(m, ListmainMyList.class).putExtra("c_in_user", app.userId));
                break;
            case 20:
                // A notice link starting with / is taken as relative to the server. Any other link
                // is used as it is.
                m.openCoopWeb(app.c_cur_tz_azurl.startsWith("/") ? app.serverUrl + app.c_cur_tz_azurl : app.c_cur_tz_azurl);
                break;
            case 22:
                m.startActivity(new Intent(m, UserMonery.class));
                break;
            case 23:
                // Each tap flips the overlay between shown and gone.
                m.overlayFrame.setVisibility(m.overlayFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 24:
                // Setting bannerClosed to 1 also keeps the banner hidden when DzxcHandler next
                // applies the settings.
                app.bannerClosed = 1;
                m.bannerLayout.setVisibility(View.GONE);
                break;
            case 27:
                // The cooperation path is appended to the server address without checking for a
                // leading slash.
                m.openCoopWeb(app.serverUrl + app.c_wyx_admin_coop);
                break;
            default:
                m.startActivity(new Intent(m, Pyqaiwa.class).putExtra("c_go_fs", 1).putExtra("c_go_lb", "1")
                        .putExtra("c_go_tag", "").putExtra("c_go_txt", ""));
                break;
        }
    }
}
