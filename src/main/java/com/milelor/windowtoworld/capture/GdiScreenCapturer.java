package com.milelor.windowtoworld.capture;

import com.milelor.windowtoworld.WindowToWorld;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.APIUtil;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.SharedLibrary;
import org.lwjgl.system.libffi.FFICIF;
import org.lwjgl.system.libffi.LibFFI;

/**
 * Windows screen capturer built directly on GDI via LWJGL FFI:
 * {@code GetDC} -&gt; compatible memory DC + bitmap -&gt; {@code BitBlt} (SRCCOPY) -&gt; {@code GetDIBits}
 * into a native buffer which we copy into a {@link BufferedImage}.
 *
 * <p>The memory DC, bitmap and native buffers are reused across frames.
 *
 * <p>{@link #init} returns {@code false} if anything fails, in which case the caller is expected to
 * fall back to AWT Robot capture.
 */
public final class GdiScreenCapturer {

    private static final int SRCCOPY   = 0x00CC0020;
    private static final int BI_RGB    = 0;
    private static final int DIB_RGB_COLORS = 0;

    /** Screen area to copy, in screen pixels. */
    private int srcX, srcY, width, height;
    /**
     * This is volatile so that capture and isReady on another thread see dispose clearing it.
     */
    private volatile boolean ready = false;

    // user32!GetDC, ReleaseDC  -- and gdi32 functions
    private long fnGetDC;
    private long fnReleaseDC;
    private long fnCreateCompatibleDC;
    private long fnCreateCompatibleBitmap;
    private long fnSelectObject;
    private long fnDeleteObject;
    private long fnDeleteDC;
    private long fnBitBlt;
    private long fnGetDIBits;

    private FFICIF bitBltCif;
    private FFICIF getDIBitsCif;
    private PointerBuffer bitBltArgTypes;
    private PointerBuffer getDIBitsArgTypes;

    /** Native 44-byte block holding the 40-byte BITMAPINFOHEADER (reused for every GetDIBits call). */
    private long bmiHeader;
    /** Native width*height*4 bytes of top-down BGRA pixels (reused). */
    private long pixelBuffer;
    private long memDC;
    private long hBitmap;

    /**
     * @param x      left edge of the capture rect in screen pixels
     * @param y      top edge of the capture rect in screen pixels
     * @param w      width in pixels
     * @param h      height in pixels
     * @return {@code true} if the capturer is ready to use
     */
    public boolean init(int x, int y, int w, int h) {
        try {
            this.srcX = x; this.srcY = y; this.width = w; this.height = h;

            SharedLibrary user32 = APIUtil.apiCreateLibrary("user32");
            fnGetDC     = APIUtil.apiGetFunctionAddress(user32, "GetDC");
            fnReleaseDC = APIUtil.apiGetFunctionAddress(user32, "ReleaseDC");

            SharedLibrary gdi32 = APIUtil.apiCreateLibrary("gdi32");
            fnCreateCompatibleDC     = APIUtil.apiGetFunctionAddress(gdi32, "CreateCompatibleDC");
            fnCreateCompatibleBitmap = APIUtil.apiGetFunctionAddress(gdi32, "CreateCompatibleBitmap");
            fnSelectObject           = APIUtil.apiGetFunctionAddress(gdi32, "SelectObject");
            fnDeleteObject           = APIUtil.apiGetFunctionAddress(gdi32, "DeleteObject");
            fnDeleteDC               = APIUtil.apiGetFunctionAddress(gdi32, "DeleteDC");
            fnBitBlt                 = APIUtil.apiGetFunctionAddress(gdi32, "BitBlt");
            fnGetDIBits              = APIUtil.apiGetFunctionAddress(gdi32, "GetDIBits");

            // BitBlt(HDC, int, int, int, int, HDC, int, int, DWORD) -> BOOL
            bitBltArgTypes = MemoryUtil.memAllocPointer(9)
                    .put(0, LibFFI.ffi_type_pointer).put(1, LibFFI.ffi_type_sint32)
                    .put(2, LibFFI.ffi_type_sint32).put(3, LibFFI.ffi_type_sint32)
                    .put(4, LibFFI.ffi_type_sint32).put(5, LibFFI.ffi_type_pointer)
                    .put(6, LibFFI.ffi_type_sint32).put(7, LibFFI.ffi_type_sint32)
                    .put(8, LibFFI.ffi_type_uint32);
            bitBltCif = FFICIF.malloc();
            // BOOL is a 32-bit int, so a nonzero sint32 return means success.
            if (LibFFI.ffi_prep_cif(bitBltCif, LibFFI.FFI_DEFAULT_ABI, LibFFI.ffi_type_sint32, bitBltArgTypes) != 0)
                throw new IllegalStateException("ffi_prep_cif(BitBlt) failed");

            // GetDIBits(HDC, HBITMAP, UINT, UINT, LPVOID, LPBITMAPINFO, UINT) -> int
            getDIBitsArgTypes = MemoryUtil.memAllocPointer(7)
                    .put(0, LibFFI.ffi_type_pointer).put(1, LibFFI.ffi_type_pointer)
                    .put(2, LibFFI.ffi_type_uint32).put(3, LibFFI.ffi_type_uint32)
                    .put(4, LibFFI.ffi_type_pointer).put(5, LibFFI.ffi_type_pointer)
                    .put(6, LibFFI.ffi_type_uint32);
            getDIBitsCif = FFICIF.malloc();
            // GetDIBits returns the number of scan lines copied, and 0 means failure.
            if (LibFFI.ffi_prep_cif(getDIBitsCif, LibFFI.FFI_DEFAULT_ABI, LibFFI.ffi_type_sint32, getDIBitsArgTypes) != 0)
                throw new IllegalStateException("ffi_prep_cif(GetDIBits) failed");

            // BITMAPINFOHEADER (40 bytes, in a 44-byte block), biHeight NEGATIVE => top-down rows.
            bmiHeader = MemoryUtil.nmemAlloc(44L);
            // Zeroing leaves biSizeImage, the resolution fields and the colour counts at 0, which
            // BI_RGB with 32 bits per pixel accepts.
            MemoryUtil.memSet(bmiHeader, 0, 44L);
            MemoryUtil.memPutInt(bmiHeader, 40);                 // biSize
            MemoryUtil.memPutInt(bmiHeader + 4, width);          // biWidth
            // A negative height makes row 0 the top of the screen area, so the buffer can be
            // copied straight into the image without flipping.
            MemoryUtil.memPutInt(bmiHeader + 8, -height);        // biHeight (negative = top-down)
            MemoryUtil.memPutShort(bmiHeader + 12, (short) 1);   // biPlanes
            MemoryUtil.memPutShort(bmiHeader + 14, (short) 32);  // biBitCount (BGRA)
            MemoryUtil.memPutInt(bmiHeader + 16, BI_RGB);        // biCompression

            // The product is computed as a long so large areas cannot overflow int. A 1920x1080
            // area needs 8,294,400 bytes.
            pixelBuffer = MemoryUtil.nmemAlloc((long) width * height * 4L);

            ready = true;
            WindowToWorld.LOGGER.info("GDI screen capturer ready ({}x{} at {},{})", width, height, x, y);
            return true;
        } catch (Throwable t) {
            WindowToWorld.LOGGER.warn("GDI screen capturer init failed (will fall back to AWT Robot): {}", t.getMessage());
            // Every release in dispose checks its handle first, so a partial init is cleaned up
            // whatever step failed.
            dispose();
            return false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Grabs one frame of the mapped area. Returns {@code null} if the capture fails for this frame.
     */
    public BufferedImage capture() {
        if (!ready) return null;

        // A null window handle gives a DC for the whole screen. It is obtained fresh for each
        // frame and released in the finally block.
        long hdcScreen = JNI.callPP(0L, fnGetDC);
        if (hdcScreen == 0L) return null;

        try {
            // The memory DC and bitmap are created on the first capture at init's width and
            // height. They are then reused for later frames.
            if (memDC == 0L) {
                memDC  = JNI.callPP(hdcScreen, fnCreateCompatibleDC);
                hBitmap = JNI.callPP(hdcScreen, width, height, fnCreateCompatibleBitmap);
                // Returns null for this frame only, and ReleaseDC still runs.
                if (memDC == 0L || hBitmap == 0L) {
                    WindowToWorld.LOGGER.warn("GDI: failed to create memory DC/bitmap");
                    if (hBitmap != 0L) { JNI.callPI(hBitmap, fnDeleteObject); hBitmap = 0L; }
                    if (memDC != 0L)   { JNI.callPI(memDC, fnDeleteDC); memDC = 0L; }
                    return null;
                }
            }

            long oldObj = JNI.callPPP(memDC, hBitmap, fnSelectObject);
            boolean ok;
            try {
                // GetDIBits needs the bitmap not to be selected into a DC, so the prior bitmap is
                // restored right after BitBlt and before GetDIBits reads the pixels.
                ok = bitBlt(memDC, 0, 0, width, height, hdcScreen, srcX, srcY, SRCCOPY);
            } finally {
                // Always restore the DC's prior bitmap so memDC can be reused.
                JNI.callPPP(memDC, oldObj, fnSelectObject);
            }
            if (!ok) return null;

            int scanLines = getDIBits(memDC, hBitmap, 0, height, pixelBuffer, bmiHeader, DIB_RGB_COLORS);
            // A zero result drops the frame instead of returning stale buffer contents.
            if (scanLines == 0) return null;

            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] dst = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
            // Each BGRA pixel read as a little-endian int gives 0xAARRGGBB, which is the layout
            // TYPE_INT_RGB uses, with the top byte ignored. For example, bytes 10 20 30 FF become
            // 0xFF302010, which is red 0x30, green 0x20 and blue 0x10.
            MemoryUtil.memIntBuffer(pixelBuffer, width * height).get(dst);
            return img;
        } catch (Throwable t) {
            WindowToWorld.LOGGER.error("GDI capture failed", t);
            return null;
        } finally {
            JNI.callPPI(0L, hdcScreen, fnReleaseDC);
        }
    }

    private boolean bitBlt(long hdc, int x, int y, int w, int h, long hdcSrc, int x1, int y1, int rop) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer args = stack.mallocPointer(9)
                    .put(0, ptr(stack, hdc)).put(1, i32(stack, x)).put(2, i32(stack, y))
                    .put(3, i32(stack, w)).put(4, i32(stack, h))
                    .put(5, ptr(stack, hdcSrc))
                    .put(6, i32(stack, x1)).put(7, i32(stack, y1))
                    .put(8, i32(stack, rop));
            // libffi widens small return values to a full register slot, so 8 bytes are reserved
            // even though only the low int is read.
            ByteBuffer ret = stack.malloc(8);
            LibFFI.ffi_call(bitBltCif, fnBitBlt, ret, args);
            return ret.getInt(0) != 0;
        }
    }

    private int getDIBits(long hdc, long hbm, int start, int lines, long bits, long bmi, int usage) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer args = stack.mallocPointer(7)
                    .put(0, ptr(stack, hdc)).put(1, ptr(stack, hbm))
                    .put(2, i32(stack, start)).put(3, i32(stack, lines))
                    .put(4, ptr(stack, bits)).put(5, ptr(stack, bmi))
                    .put(6, i32(stack, usage));
            ByteBuffer ret = stack.malloc(8);
            LibFFI.ffi_call(getDIBitsCif, fnGetDIBits, ret, args);
            return ret.getInt(0);
        }
    }

    /** A native pointer-sized argument slot backed by the given stack frame. */
    private static long ptr(MemoryStack stack, long value) {
        // ffi_call takes pointers to argument values, so each argument gets its own slot. The
        // slots stay valid until the caller's stack frame pops, which happens after ffi_call
        // returns.
        return MemoryUtil.memAddress(stack.malloc(8).putLong(0, value));
    }

    /** A native int argument slot backed by the given stack frame. */
    private static long i32(MemoryStack stack, int value) {
        return MemoryUtil.memAddress(stack.malloc(4).putInt(0, value));
    }

    public void dispose() {
        ready = false;
        try {
            // The bitmap is never left selected in memDC, so it can be deleted before the DC.
            if (hBitmap != 0L) { JNI.callPI(hBitmap, fnDeleteObject); hBitmap = 0L; }
            if (memDC != 0L)   { JNI.callPI(memDC, fnDeleteDC); memDC = 0L; }
        } catch (Throwable ignored) { }
        if (pixelBuffer != 0L) { MemoryUtil.nmemFree(pixelBuffer); pixelBuffer = 0L; }
        if (bmiHeader != 0L)   { MemoryUtil.nmemFree(bmiHeader); bmiHeader = 0L; }
        if (bitBltCif != null)    { bitBltCif.free(); bitBltCif = null; }
        if (getDIBitsCif != null) { getDIBitsCif.free(); getDIBitsCif = null; }
        if (bitBltArgTypes != null)    { MemoryUtil.memFree(bitBltArgTypes); bitBltArgTypes = null; }
        if (getDIBitsArgTypes != null) { MemoryUtil.memFree(getDIBitsArgTypes); getDIBitsArgTypes = null; }
    }
}
