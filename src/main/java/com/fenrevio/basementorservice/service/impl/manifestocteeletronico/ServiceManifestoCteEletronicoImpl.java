/*
 * Entity service for MDF-e manifests (ManifestoCteEletronico). Queries are passed to the DAO and
 * XML serialization to HelperManifestoCteEletronico. Averbação approval and cancellation are
 * passed to the static UtilEnviarAverbacaoManifesto, which saves its results back through this
 * service's saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.manifestocteeletronico;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.VersaoManifestoCte;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.dao.impl.DaoManifestoCteEletronicoImpl;
import com.fenrevio.basementorservice.helpers.impl.manifestocteeletronico.HelperManifestoCteEletronico;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosMDFe;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManifestoCteEletronicoImpl extends ServiceGenericEntityImpl<ManifestoCteEletronico, Long, DaoManifestoCteEletronicoImpl> {

    HelperManifestoCteEletronico helperManifestoCteEletronico;

    @Autowired
    public ServiceManifestoCteEletronicoImpl(DaoManifestoCteEletronicoImpl dao,
                                             HelperManifestoCteEletronico helperManifestoCteEletronico) {
        super(dao);
        this.helperManifestoCteEletronico = helperManifestoCteEletronico;
    }

    public List<ManifestoCteEletronico> getManifestoCteEletronicoNaoEncerradosPorEmpresa(Empresa empresa) {
        return getGenericDao().getManifestoCteEletronicoNaoEncerradosPorEmpresa(empresa);
    }

    /**
     * Returns null when averbação user, password or ATM code is missing, the input unsaved when
     * the reply holds no protocol, or the saved manifest when a protocol came back.
     */
    public ManifestoCteEletronico enviarAverbacaoAprovado(ManifestoCteEletronico manifestoCteEletronico, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        return UtilEnviarAverbacaoManifesto.enviarAverbacaoAprovado(manifestoCteEletronico, opcoesFaturamentoTransp);
    }

    /**
     * Returns null when credentials are incomplete; otherwise the manifest is flagged as cancelled
     * and saved after the send call returns.
     */
    public ManifestoCteEletronico enviarAverbacaoCancelado(ManifestoCteEletronico manifestoCteEletronico, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        return UtilEnviarAverbacaoManifesto.enviarAverbacaoCancelado(manifestoCteEletronico, opcoesFaturamentoTransp);
    }

    public String toXMLString(ManifestoCteEletronico manifestoCteEletronico) throws Exception {
        return helperManifestoCteEletronico.toXMLString(manifestoCteEletronico);
    }

    /**
     * Paged listing of MDF-e records; each filtrar* flag travels with its value (date range,
     * number, key) to the DAO unchanged, and the DAO decides how each filter applies.
     */
    public List<DTOCentralDocsPropriosMDFe> getMdfes(
            Integer regsPerPage, Integer page, GrupoEmpresa grupoEmpresa, Pessoa pessoa,
            Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarNr,
            Long numero, Short filtrarChave, String chave) {
        return getDao().getMdfes(
                regsPerPage, page, grupoEmpresa, pessoa, filtrarData, dataInicial,
                dataFinal, filtrarNr, numero, filtrarChave, chave);
    }

    public VersaoManifestoCte getVersaoEmissao(Long idManifesto) {
        return getDao().getVersaoEmissao(idManifesto);
    }

    /**
     * Package-private so ServiceManifestoCteEletronicoXMLImpl in this package can get the access
     * key that names the exported XML file.
     */
    String getChave(Long idManifesto) {
        return getDao().getChave(idManifesto);
    }

}
