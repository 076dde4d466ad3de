/*
 * Stand-in for CoCo (com.qw.photo, qw-photo), which no registry serves: only the chains ModifyActivity
 * uses. pick() starts the system picker (ACTION_PICK, image/*); take(File) starts the camera
 * (ACTION_IMAGE_CAPTURE, EXTRA_OUTPUT = Uri.fromFile(file), also set as the ClipData so the platform
 * leaves it as it is); then()/dispose() do no processing. The result comes back through a small
 * invisible android.app.Fragment added to the activity.
 */
package com.qw.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.qw.photo.callback.CoCoAdapter;
import com.qw.photo.pojo.DisposeResult;
import com.qw.photo.pojo.PickResult;

import java.io.File;

public class CoCo {
    private final Activity activity;

    private CoCo(Activity activity) {
        this.activity = activity;
    }

    public static CoCo with(Activity activity) {
        return new CoCo(activity);
    }

    public PickBuilder pick() {
        return new PickBuilder(activity);
    }

    public TakeBuilder take(File file) {
        return new TakeBuilder(activity, file);
    }

    public static class PickBuilder {
        private final Activity activity;

        PickBuilder(Activity activity) {
            this.activity = activity;
        }

        public void start(final CoCoAdapter<PickResult> callback) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ResultFragment.launch(activity, intent, new ResultFragment.OnResult() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        callback.onSuccess(new PickResult(data.getData()));
                    } else {
                        callback.onFailed(new Exception("no image picked"));
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    callback.onFailed(e);
                }
            });
        }
    }

    public static class TakeBuilder {
        private final Activity activity;
        private final File file;

        TakeBuilder(Activity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        public TakeBuilder then() {
            return this;
        }

        public TakeBuilder dispose() {
            return this;
        }

        public void start(final CoCoAdapter<DisposeResult> callback) {
            Uri output = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.setClipData(ClipData.newRawUri("", output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ResultFragment.launch(activity, intent, new ResultFragment.OnResult() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess(new DisposeResult(file.getPath()));
                    } else {
                        callback.onFailed(new Exception("no photo taken"));
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    callback.onFailed(e);
                }
            });
        }
    }

    /** Invisible fragment that starts the intent for a result and removes itself when it arrives. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 0x0C0C;

        interface OnResult {
            void onResult(int resultCode, Intent data);

            void onFailed(Exception e);
        }

        private Intent intent;
        private OnResult onResult;

        static void launch(Activity activity, Intent intent, OnResult onResult) {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.onResult = onResult;
            activity.getFragmentManager().beginTransaction().add(fragment, "coco_result").commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null || onResult == null) {
                // Recreated by the system: the caller's callback is gone.
                removeSelf();
                return;
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                removeSelf();
                onResult.onFailed(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            removeSelf();
            if (onResult != null) {
                onResult.onResult(resultCode, data);
            }
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
