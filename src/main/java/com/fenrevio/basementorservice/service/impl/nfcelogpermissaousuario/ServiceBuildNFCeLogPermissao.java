/*
 * Takes a JSON array of user permission log DTOs from a sync client, converts them to entities,
 * links each one to its fiscal document, saves them and returns one acknowledgement per saved log.
 * saveLogs parses the JSON and hands the list to sincronizaLogs. Each injected service covers one
 * step: the log service converts and saves, the own-invoice service and the NFCe service each
 * resolve a document serial.
 */
package com.fenrevio.basementorservice.service.impl.nfcelogpermissaousuario;

import com.fenrevio.basementor.model.vo.NFCeLogPermissaoUsuario;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLogPermissaoUsuario;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildNFCeLogPermissao {

    @Autowired
    private ServiceNFCeLogPermissaoUsuarioImpl serviceNFCeLog;
    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    @Autowired
    private ServiceNFCeImpl serviceNFce;

    public List<PackObjectsSinc> saveLogs(String data) throws Exception {
        // A parsing failure surfaces as the checked exception that saveLogs declares, before
        // anything is converted or saved.
        List<DTONFCeLogPermissaoUsuario> liberacoes = ToolJson.readJsonList(data, DTONFCeLogPermissaoUsuario.class);
        return sincronizaLogs(liberacoes);
    }

    private List<PackObjectsSinc> sincronizaLogs(List<DTONFCeLogPermissaoUsuario> liberacoes) {
        List<NFCeLogPermissaoUsuario> listaNFCe = serviceNFCeLog.buildToEntity(liberacoes);

        for (NFCeLogPermissaoUsuario nLog : listaNFCe) {
            // Only logs that the converter left without an NFCe are resolved here. The document
            // serial is tried as an own invoice first, and the lookup result is stored even when
            // it is null.
            if (nLog.getNfce() == null) {
                nLog.setNotaFiscalPropria(serviceNotaPropria.getBySerialForSync(nLog.getNfceSerialForSinc()));
            }
            // The NFCe lookup by the same serial runs only when the own-invoice lookup found
            // nothing, so a log resolved on this path is linked to at most one of the two
            // documents.
            if (nLog.getNfce() == null && nLog.getNotaFiscalPropria() == null) {
                nLog.setNfce(serviceNFce.getBySerialForSync(nLog.getNfceSerialForSinc()));
            }
        }
        // The rest of the method reads the list returned by saveOrUpdate, not the converted list,
        // so the identifiers come from what the save returned.
        listaNFCe = serviceNFCeLog.saveOrUpdate(listaNFCe);

        List<PackObjectsSinc> ret = new LinkedList<>();

        for (NFCeLogPermissaoUsuario log : listaNFCe) {
            PackObjectsSinc pack = new PackObjectsSinc();
            pack.setIdObjectMentor(log.getIdentificador());
            // Each saved log is acknowledged with status 1, pairing its server identifier with the
            // serial the client sent.
            pack.setStatus((short) 1);
            pack.setSerialObjetoOrigem(log.getSerialForSinc());
            ret.add(pack);
        }
        return ret;
    }

}
