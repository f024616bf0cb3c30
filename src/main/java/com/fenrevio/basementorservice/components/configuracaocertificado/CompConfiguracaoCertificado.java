/*
 * Builds a Java keystore file that holds the certificate chains needed for one environment,
 * homologation or production, for the tax-document library, the bank integration and two remote
 * services. Each public method either creates a temporary file or fills one given by the caller.
 */
package com.fenrevio.basementorservice.components.configuracaocertificado;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.utils.DFCadeiaCertificados;
import com.fenrevio.basementorbanks.constants.EnvironmentType;
import com.fenrevio.basementorbanks.util.BankKeystoreUtil;
import com.fenrevio.basementortools.tools.certificado.ToolKeystore;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class CompConfiguracaoCertificado {
    
    /**
     * Creates a new temporary file on every call and fills it.
     */
    public File getKeyStoreHomologacao() throws Exception {
        File f = ToolFile.createTempFile("keystore_created.jks");
        return getKeyStoreHomologacao(f);
    }
    
    /**
     * The first write replaces any earlier content of f with the library's chain for the
     * environment. Each later step receives the file from the step before, and the file it returns
     * is used from then on. The returned file may therefore differ from the argument, so callers
     * should use the return value.
     */
    public File getKeyStoreHomologacao(File f) throws Exception{
        FileUtils.writeByteArrayToFile(f, DFCadeiaCertificados.geraCadeiaCertificados(DFAmbiente.HOMOLOGACAO, "KEYSTORE_PASSWORD_PLACEHOLDER"));
        f = new BankKeystoreUtil().geraCadeiaCertificadosFile(EnvironmentType.HOMOLOGACAO, f, "KEYSTORE_PASSWORD_PLACEHOLDER");
        f = ToolKeystore.geraCadeiaCertificadosFile(f, "KEYSTORE_PASSWORD_PLACEHOLDER", "https://adn.nfse.gov.br/contribuintes/DFe/0");
        f = ToolKeystore.geraCadeiaCertificadosFile(f, "KEYSTORE_PASSWORD_PLACEHOLDER", "https://webserver.averba.com.br/20/index.soap?wsdl");
        return f;
    }
    
    public File getKeyStoreProducao() throws Exception {
        File f = ToolFile.createTempFile("keystore_created.jks");
        return getKeyStoreProducao(f);
    }

    /**
     * Same steps and order as the homologation version, with the production environment passed to
     * the library and the bank utility.
     */
    public File getKeyStoreProducao(File f) throws Exception{
        FileUtils.writeByteArrayToFile(f, DFCadeiaCertificados.geraCadeiaCertificados(DFAmbiente.PRODUCAO, "KEYSTORE_PASSWORD_PLACEHOLDER"));
        f = new BankKeystoreUtil().geraCadeiaCertificadosFile(EnvironmentType.PRODUCAO, f, "KEYSTORE_PASSWORD_PLACEHOLDER");
        f = ToolKeystore.geraCadeiaCertificadosFile(f, "KEYSTORE_PASSWORD_PLACEHOLDER", "https://adn.nfse.gov.br/contribuintes/DFe/0");
        f = ToolKeystore.geraCadeiaCertificadosFile(f, "KEYSTORE_PASSWORD_PLACEHOLDER", "https://webserver.averba.com.br/20/index.soap?wsdl");
        return f;
    }
}
