/*
 * Compiles one Java class supplied as Base64-encoded source and returns the resulting class file,
 * also Base64-encoded. compileClassBase64 validates the class name and asks getBaseModuleCompiler
 * for the per-version compiler folder under an OS-specific base path. It checks that this folder
 * holds the compiler jar and a java runtime folder. Then, under a global lock, it writes the
 * source into the compiled-classes subfolder, runs the jar there with the bundled runtime and
 * reads the class file back.
 */
package com.fenrevio.basementorservice.components.classcompiler;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;

import org.springframework.stereotype.Component;

@Component
public class CompClassCompiler {

    private String DEFAULT_NAME_COMPILER = "basementormodulescompiler.jar";
    private String DEFAULT_DIR_COMPILED_CLASS = "compiled-classes";
    private String DEFAULT_DIR_COMPILERS = "compilers";
    /**
     * This lock is static, so compilations from every instance run one at a time. The source and
     * class files are named only by className in a shared folder, so two concurrent calls with the
     * same name would otherwise overwrite each other's files.
     */
    private static final Object COMPILE_LOCK = new Object();

    public String compileClassBase64(
            String className,
            Long javaVersion,
            String base64) throws ExceptionInvalidData, ExceptionInvalidState, ExceptionDecodeHexString64, ExceptionIO {

        // Only a plain identifier is accepted, which keeps '.', '/', '\' and spaces out of the
        // file paths and the command line built below.
        if (!isSimpleClassName(className))
            throw new IllegalArgumentException("Invalid class name: " + className);

        File javaCompilerModuleDir = getBaseModuleCompiler(javaVersion);
        File javaHomeDir = new File(javaCompilerModuleDir.getAbsolutePath() + File.separator + "java");
        File javaCompilerModule = new File(javaCompilerModuleDir.getAbsolutePath() + File.separator + DEFAULT_NAME_COMPILER);

        if (!javaCompilerModule.exists())
            throw new ExceptionInvalidData("E.GEN.000055", new Object[] {
                    javaCompilerModule.getAbsolutePath()
            });

        if (!javaHomeDir.exists())
            throw new ExceptionInvalidData("E.GEN.000056", new Object[] {
                    javaHomeDir.getAbsolutePath()
            });

        // base64 now holds the decoded source text. At the end it is reused again for the encoded
        // class bytes.
        base64 = ToolBase64.decodeBase64String(base64);

        File outputDir = new File(javaCompilerModuleDir.getAbsolutePath() + File.separator + DEFAULT_DIR_COMPILED_CLASS);
        outputDir.mkdirs();

        synchronized (COMPILE_LOCK) {
        File tempJavaSource = new File(outputDir.getAbsolutePath() + File.separator + className + ".java");
        File tempJavaClass = new File(outputDir.getAbsolutePath() + File.separator + className + ".class");

        // --  Write Java File --
        ToolFile.writeStringInFile(tempJavaSource, base64);
        // compila o fonte com o JRE e o modulo compilador da versao escolhida
        ToolSystem.execCommandTerminal(outputDir, new String[] {
                "../java/bin/java -jar ../" + DEFAULT_NAME_COMPILER + " " + className
        });
        // Reads the class file the compiler left next to the source. The command ran with
        // outputDir as its working directory, so its ../java and ../jar paths point at the
        // javaHomeDir and javaCompilerModule checked above.
        base64 = ToolBase64.encodeBase64(ToolFile.getBytesFromFile(tempJavaClass));
        return base64;
        }
    }

    public File getBaseModuleCompiler(Long javaVersion) throws ExceptionInvalidData {
        String baseDir;
        if (ToolSystem.isWindows()) {
            baseDir = "c:\\touchcomp\\web\\";
        } else if (ToolSystem.isMac()) {
            baseDir = "/Library/fenrevio/web/";
        } else {
            baseDir = "/opt/fenrevio/web/";
        }

        File baseFileDir = new File(baseDir + File.separator + DEFAULT_DIR_COMPILERS);
        baseFileDir.mkdirs();
        if (!baseFileDir.exists()) throw new ExceptionInvalidData("E.GEN.000055", new Object[] {
                baseFileDir.getAbsolutePath()
        });

        File[] dir = baseFileDir.listFiles();
        File javaTarget = null;

        // procura o subdiretorio cujo nome contem o numero da versao do java
        for (File subDir : dir) {
            String onlyNumbers = ToolString.onlyNumbers(subDir.getName());
            // Entries are matched by the number formed from their digits; for example, a name
            // reducing to "17" matches javaVersion 17. The first match wins, and listFiles returns
            // entries in no guaranteed order.
            if (TMethods.isStrWithData(onlyNumbers) && TMethods.isEqualsNumber(Long.valueOf(onlyNumbers), javaVersion)) {
                javaTarget = subDir;
                break;
            }
        }

        if (javaTarget == null)
            throw new ExceptionInvalidData("E.GEN.000057", new Object[] {
                    baseFileDir.getAbsolutePath()
            });

        return javaTarget;
    }

    private static boolean isSimpleClassName(String name) {
        if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // '$' is rejected too, so a name such as Outer$Inner fails. So do identifier-ignorable
            // control characters. For example, Foo1 passes, while a.b and 1Foo do not.
            if (c == '$' || !Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                return false;
            }
        }
        return true;
    }

}
