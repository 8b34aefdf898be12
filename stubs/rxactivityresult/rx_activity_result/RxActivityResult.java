// Stand-in for RxActivityResult (rx_activity_result): starts an intent for result from an activity and emits the result.
package rx_activity_result;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class RxActivityResult {

    private RxActivityResult() {
    }

    /**
     * Empty here; the library needs this call to follow the app's activities through lifecycle
     * callbacks.
     */
    public static void register(Application application) {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        /**
         * Starts the intent through a headless fragment of the activity when subscribed; emits one
         * Result and completes.
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            final PublishSubject<Result<T>> subject = PublishSubject.create();
            return subject.doOnSubscribe(new rx.functions.Action0() {
                @Override
                public void call() {
                    // The library starts the intent from a holder activity of its own; here a
                    // headless fragment added to the caller's activity starts it.
                    ResultFragment<T> fragment = new ResultFragment<>();
                    fragment.activity = activity;
                    fragment.intent = intent;
                    fragment.subject = subject;
                    FragmentManager manager = activity.getFragmentManager();
                    manager.beginTransaction().add(fragment, "rx_activity_result").commitAllowingStateLoss();
                }
            });
        }
    }

    public static class ResultFragment<T extends Activity> extends Fragment {
        private static final int REQUEST_CODE = 0x7a11;
        T activity;
        Intent intent;
        PublishSubject<Result<T>> subject;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            subject.onNext(new Result<>(activity, resultCode, data));
            subject.onCompleted();
        }
    }
}
