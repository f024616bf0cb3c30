/*
 * Builds BankCredentials from a stored ConfiguracaoCertificado, for use by the bank reconciliation
 * components. The certificate's PFX and JKS files become input streams, and its single password
 * opens both. Each item that has a connection property adds one name/value pair to the credential
 * parameters.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoItem;
import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;

import java.io.ByteArrayInputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompBankCredentials extends ServiceGenericImpl {

    @Autowired
    private ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    /**
     * Looks up the configuration by id with getOrThrow, then delegates to the overload that takes
     * the entity.
     */
    public BankCredentials getCredentials(
            Long configuracaoCertificado) throws ExceptionObjNotFound {

        ConfiguracaoCertificado vo = serviceConfCertificado.getOrThrow(configuracaoCertificado);

        if (isNotNull(vo)) {
            return this.getCredentials(vo);
        }
        // Reached only when the looked-up value is null; callers then receive null, not
        // credentials.
        return null;

    }

    /**
     * Every call makes new streams over the stored byte arrays, so each BankCredentials can be
     * read from the start.
     */
    public BankCredentials getCredentials(ConfiguracaoCertificado certificado) {

        BankCredentials credentials = new BankCredentials();
        credentials.setCertificate(new ByteArrayInputStream(certificado.getArquivoPFX()));
        credentials.setKeystore(new ByteArrayInputStream(certificado.getArquivoJKS()));
        credentials.setCertificatePass(certificado.getSenha());

        // The same senha is used as both the certificate password and the keystore password.
        credentials.setKeystorePass(certificado.getSenha());

        // With no items, or an empty list, the credentials carry no extra params.
        if (isWithData(certificado.getItensConfCertificado())) {
            for (ConfiguracaoCertificadoItem item : certificado.getItensConfCertificado()) {
                // Items without a connection property are skipped rather than failing.
                if (isNotNull(item.getPropCertificadoConexao())) {
                    credentials.putParams(item.getPropCertificadoConexao().getPropriedade(), item.getPropCertificadoConexao().getValorPropriedade());
                }
            }
        }

        return credentials;

    }

}
