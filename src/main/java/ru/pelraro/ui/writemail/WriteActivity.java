package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The screen that writes a letter. The intent's action picks the screen (reply, forward, redirect,
 * draft, share or a new letter); its extras become the arguments of the letter fragment, which
 * the subclasses choose.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "WriteActivity")
public class WriteActivity extends Hilt_WriteActivity implements ToolbarManagerResolver {

    private static final Log log = Log.getLog(WriteActivity.class);

    /**
     * Key of the way the letter was opened from, by enum name; the letter fragment reads it from
     * its arguments.
     */
    private static final String EXTRA_OPENED_FROM = "opened_from";
    private static final String FRAGMENT_TAG = "new_mail_fragment";

    private ToolbarManager toolbarManager;

    public static Intent createIntent(Context context, int actionResId) {
        return createIntent(context, context.getString(actionResId));
    }

    /**
     * An intent for the screen that handles the action: reply, forward, redirect and draft have
     * their own screens, a share goes to SharingActivity, anything else to WriteActivity.
     */
    public static Intent createIntent(Context context, String action) {
        Class<?> screen = WriteActivity.class;
        if (action.equals(context.getString(R.string.action_reply))) {
            screen = ReplyActivity.class;
        } else if (action.equals(context.getString(R.string.action_forward))) {
            screen = ForwardActivity.class;
        } else if (action.equals(context.getString(R.string.action_redirect))) {
            screen = RedirectActivity.class;
        } else if (action.equals(context.getString(R.string.action_draft))) {
            screen = DraftActivity.class;
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            screen = SharingActivity.class;
        }
        return new Intent(context, screen).setAction(action);
    }

    public static Intent makeIntent(Context context, int actionResId) {
        return createIntent(context, actionResId);
    }

    public static Intent makeIntent(Context context, String action) {
        return createIntent(context, action);
    }

    public static Intent setWayToOpen(Intent intent, @NonNull WayToOpenNewEmail way) {
        return intent.putExtra(EXTRA_OPENED_FROM, way.name());
    }

    public static Intent putWayToOpen(Intent intent, @NonNull WayToOpenNewEmail way) {
        return setWayToOpen(intent, way);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(createArguments());
            log.d("Open " + fragment + " for action " + getIntent().getAction());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * The intent's extras, with the way to open (OTHER when the intent has none).
     */
    protected Bundle createArguments() {
        Bundle extras = getIntent().getExtras();
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        if (args.getString(EXTRA_OPENED_FROM) == null) {
            args.putString(EXTRA_OPENED_FROM, WayToOpenNewEmail.OTHER.name());
        }
        return args;
    }

    protected Fragment createFragment() {
        return new NewMailFragment();
    }

    /**
     * The letter fragment takes back first (it closes the emoji panel or asks to save the draft).
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (!(fragment instanceof OnBackPressedCallback) || !((OnBackPressedCallback) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The letter fragment styles the screen's action bar by the theme's toolbar configuration, with
     * the send action.
     */
    @Override
    public ToolbarManager getToolbarManager() {
        if (toolbarManager == null) {
            ThemeToolbarConfiguration configuration = new ThemeToolbarConfiguration(getApplicationContext(), false) {
                @Override
                public int getMenuRes() {
                    return R.menu.new_mail;
                }
            };
            toolbarManager = new ToolbarManagerFactory().create(this, configuration, (Toolbar) findViewById(R.id.toolbar));
        }
        return toolbarManager;
    }
}
