/*
 * Observes a sound search stream for the music screen. Completion opens the sound editor, and an
 * error shows an internet error dialog. Answering yes there runs the search again through a new
 * observer; any other answer leaves the screen.
 */
package listeners;

import com.cyrenex.videomaker.Activity.MusicListActivity;
import com.cyrenex.videomaker.AndroidPlugin;

import app.ui.dialog.InternetErrorDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;

public class MusicSearchObserver implements Observer {
    public final MusicListActivity activity;

    public MusicSearchObserver(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object object) {
        ArrayList items = (ArrayList) object;
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog uses the activity's context, so it belongs to the music screen's window.
        InternetErrorDialog dialog = new InternetErrorDialog(activity.context);
        dialog.listener = new InternetErrorDialog.Listener() {
            @Override
            public void onResult(String text) {
                if (text.equalsIgnoreCase("yes")) {
                    // requireNonNull turns a null search result into a NullPointerException, which
                    // reaches onError and shows this dialog again; without subscribeOn, the
                    // callable runs on the thread that subscribes.
                    Observable.fromCallable(() -> Objects.requireNonNull(AndroidPlugin.searchSoundAsync())).subscribe(new MusicSearchObserver(activity));
                } else {
                    activity.onBackPressed();
                }
            }
        };
        dialog.show();
    }

    @Override
    public void onComplete() {
        // The editor opens only on completion, after every onNext item has been delivered.
        activity.showSoundEditor();
    }
}
