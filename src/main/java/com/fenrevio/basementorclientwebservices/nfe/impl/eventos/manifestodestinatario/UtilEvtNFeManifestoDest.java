package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.manifestodestinatario;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.manifestonfe.WebManifestoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * Sends the recipient's manifestation (210200, 210210, 210220 or 210240) of an NF-e addressed to
 * the company to the Ambiente Nacional.
 */
public class UtilEvtNFeManifestoDest {

    public UtilEvtNFeManifestoDest() {
    }

    /**
     * The event code comes from the event type of the manifestation; the justification is sent
     * only for the types that demand it. An event that already holds a final answer of SEFAZ
     * (e.g. sent by CompEvtManifestoDest before it is saved) is not sent again: null.
     */
    public NFeEnviaEventoRet enviarEvento(EvtNFeManifestoDest evtNFeManifestoDest, ParamsCertificado paramsCertificado)
            throws IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        if (NFeConstStatusEventoNFe.isStatusFinal(evtNFeManifestoDest.getStatus())) {
            return null;
        }
        String documento = EnvioEventoNFe.documentoEmpresa(evtNFeManifestoDest.getEmpresa());
        return EnvioEventoNFe.enviarNacional(
                WebManifestoNFe.montarEnvio(
                        evtNFeManifestoDest.getChave(),
                        evtNFeManifestoDest.getTipoEvento().getCodEvento(),
                        evtNFeManifestoDest.getJustificativaEvento(),
                        documento,
                        paramsCertificado),
                paramsCertificado);
    }
}
