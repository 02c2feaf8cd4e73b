package com.fenlario.android.shadows;

import android.system.ErrnoException;
import android.system.OsConstants;
import java.io.File;
import java.io.FileDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Robolectric's open takes its file mode from the permission bits, not the flags, so a read-only open
 * (BitmapFactory.decodeFile) of a missing file makes it empty; Android fails with ENOENT.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ReadOnlyOpenShadow extends ShadowLinux {
	@Implementation
	protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
		if ((flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY && !new File(path).exists()) {
			throw new ErrnoException("open", OsConstants.ENOENT);
		}
		return super.open(path, flags, mode);
	}
}
