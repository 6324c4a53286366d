/*
 * Robolectric shadow of libcore.io.Linux, for API 26 and up, that overrides only open(). For a
 * read-only open it changes the mode handed to ShadowLinux and passes every other call through
 * unchanged.
 */
package com.jalrador.job;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * The host's file open as Android does it: a read-only open of a missing file fails and creates
 * nothing. Robolectric's ShadowLinux takes its read/write choice from the permission bits, not the
 * access flags, so the read-only open under BitmapFactory.decodeFile (native graphics) made an
 * empty file, e.g. userphoto<uid>.jpg for a colleague without a photo, that the app then took for
 * a photo.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxReadOnlyOpen extends ShadowLinux {
    @Override
    @Implementation
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        // O_ACCMODE masks the access bits. When they equal O_RDONLY, O_RDONLY is passed in the
        // mode argument that ShadowLinux reads for its read/write choice; any other access keeps
        // the caller's mode.
        return super.open(path, flags, (flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY ? OsConstants.O_RDONLY : mode);
    }
}
