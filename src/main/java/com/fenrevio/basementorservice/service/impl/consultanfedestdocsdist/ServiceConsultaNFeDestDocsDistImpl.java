/*
 * Exposes queries over ConsultaNFeDestDocsDist records, most delegated straight to the DAO, plus
 * one write path that sends recipient manifest events. Listing methods that return DTOs convert
 * entities with buildToDTO and then run setStrStatus, so each DTO carries readable system and
 * SEFAZ status labels. Statistics keyed on status first build the list of codes to match from enum
 * constants, then pass it to the DAO. manifestarNFeEspecificas uses the three injected
 * collaborators in a fixed order per document: build the event, send it, record the resulting
 * status, then flush-save.
 */
package com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.evtmanifestodest.CompEvtManifestoDest;
import com.fenrevio.basementorservice.components.nfe.consultanfedoc.CompStatusConsNFeDoc;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.helpers.impl.evtnfemanifestodest.HelperEvtNFeManifestoDest;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.consultanfedestdocs.web.DTOConsultaNFeDestDocsDist;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestDocsDistImpl extends ServiceGenericEntityImpl<ConsultaNFeDestDocsDist, Long, DaoConsultaNFeDestDocsDistImpl> {

    /**
     * Builds the new manifest event for a document; used only in manifestarNFeEspecificas.
     */
    final HelperEvtNFeManifestoDest helperEvtNFeManifestoDest;

    /**
     * Sends a built event using certificate parameters and returns the event the caller then
     * attaches to the document.
     */
    final CompEvtManifestoDest compEvtManifestoDest;

    /**
     * Sets a document's status from the status and motive returned for its event.
     */
    final CompStatusConsNFeDoc compStatusConsDoc;

    @Autowired
    public ServiceConsultaNFeDestDocsDistImpl(DaoConsultaNFeDestDocsDistImpl dao, HelperEvtNFeManifestoDest helperEvtNFeManifestoDest, CompEvtManifestoDest compEvtManifestoDest, CompStatusConsNFeDoc compStatusConsDoc) {
        super(dao);
        this.helperEvtNFeManifestoDest = helperEvtNFeManifestoDest;
        this.compEvtManifestoDest = compEvtManifestoDest;
        this.compStatusConsDoc = compStatusConsDoc;
    }


    /**
     * Retorna as estatisticas de todos os documentos conforme empresa e período.
     *
     * @return Object[]
     */

    public Object[] getStatsDocs(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getDao().getStatsDocs(empresa, dataInicial, dataFinal);
    }

    public List<Object[]> getSerieMensal(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getDao().getSerieMensal(empresa, dataInicial, dataFinal);
    }

    public List<Object[]> getSerieDiaria(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getDao().getSerieDiaria(empresa, dataInicial, dataFinal);
    }

    /**
     * Matches documents whose status is any cancelled code or any denied code, both merged into
     * one list. Cancelled codes come already as Short; denied ones are enum constants converted
     * with getValueShort.
     */
    public Object[] getStatsCanceladosDenegados(Empresa empresa, Date dataInicial, Date dataFinal) {
        List<Short> codigos = new LinkedList<Short>();
        codigos.addAll(EnumConstNFeStatus.getStatusCanceladaShort());
        EnumConstNFeStatus.getStatusDenegada().forEach(status -> codigos.add(status.getValueShort()));
        return getDao().getStatsCanceladosDenegados(empresa, codigos, dataInicial, dataFinal);
    }

    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal) {
        return getDao().getTopFornecedores(empresa, maxRegs, dataInicial, dataFinal);
    }

    /**
     * Only one status counts as pending here, the initial summary-download state; the four dates
     * are passed on unchanged as the aging bucket limits.
     */
    public Object[] getAgingManifestacao(Empresa empresa, Date d30, Date d90, Date d150, Date d180) {
        List<Short> statusPendentes = new LinkedList<Short>();
        statusPendentes.add(Short.valueOf(EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue()));
        return getDao().getAgingManifestacao(empresa, statusPendentes, d30, d90, d150, d180);
    }

    public ConsultaNFeDestDocsDist getByChave(String chave) {
        return getDao().getByChave(chave);
    }

    public ConsultaNFeDestDocsDist getByNotaTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        return getDao().getByNotaTerceiros(notaFiscalTerceiros);
    }

    public List<ConsultaNFeDestDocsDist> getAllDocsEfetuarCiencia(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        return getDao().getAllDocsEfetuarCiencia(dataIn, empresa, page, maxRegsPerTime);
    }

    public List<ConsultaNFeDestDocsDist> getDocsCienciaFornCadastrados(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        return getDao().getDocsCienciaFornCadastrados(dataIn, empresa, page, maxRegsPerTime);
    }

    public List<ConsultaNFeDestDocsDist> getDocsCienciaOCAbertas(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        return getDao().getDocsCienciaOCAbertas(dataIn, empresa, page, maxRegsPerTime);
    }

    public List<ConsultaNFeDestDocsDist> getDocsAgDownloadXML(Empresa empresa, Integer delayAposCiencia, Integer regsPerTime, Integer page) {
        return getDao().getDocsAgDownloadXML(empresa, delayAposCiencia, regsPerTime, page);
    }

    /**
     * Entities are converted to DTOs before labelling, so setStrStatus works on the DTO list and
     * never touches persisted entities.
     */
    public List<DTOConsultaNFeDestDocsDist> getUltimosDocsConsultados(Integer maxRegs, Integer page, Empresa empresa) {
        List<ConsultaNFeDestDocsDist> docs = getDao().getUltimosDocsConsultados(maxRegs, page, empresa);
        List<DTOConsultaNFeDestDocsDist> temp = buildToDTO(docs, DTOConsultaNFeDestDocsDist.class);
        setStrStatus(temp);
        return temp;
    }

    /**
     * Each Short flag switches its matching filter on or off in the DAO query; this method only
     * adds DTO conversion and status labels to the result.
     */
    public List<DTOConsultaNFeDestDocsDist> getDocs(
            Short filtrarData,
            Date dataInicial,
            Date dataFinal,
            Short filtrarParceiro,
            String parceiro,
            Short filtrarStatus,
            EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave,
            String chaveConsulta,
            Empresa empresa,
            Integer maxRegs,
            int page
    ) {
        List<ConsultaNFeDestDocsDist> docs = getDao().getDocs(filtrarData, dataInicial, dataFinal, filtrarParceiro, parceiro, filtrarStatus, statusManifesto, filtrarChave, chaveConsulta, empresa, maxRegs, page);
        List<DTOConsultaNFeDestDocsDist> temp = buildToDTO(docs, DTOConsultaNFeDestDocsDist.class);
        setStrStatus(temp);
        return temp;
    }

    /**
     * Unlike getDocs, this is scoped by the taker's CNPJ rather than an Empresa and returns
     * entities, so no DTO conversion or status labels are applied.
     */
    public List<ConsultaNFeDestDocsDist> getDocsSemNFTerceiros(
            String cnpjTomador,
            Short filtrarData,
            Date dataInicial,
            Date dataFinal,
            Short filtrarParceiro,
            String cpfCnpjParceiro,
            Short filtrarStatus,
            EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave,
            String chaveConsulta,
            Integer maxRegs,
            int page
    ) {
        List<ConsultaNFeDestDocsDist> docs = getDao().getDocsSemNFTerceiros(cnpjTomador, filtrarData, dataInicial, dataFinal, filtrarParceiro, cpfCnpjParceiro, filtrarStatus, statusManifesto, filtrarChave, chaveConsulta, maxRegs, page);
        return docs;
    }

    /**
     * An empty list returns an empty list without sending anything. If a send or save throws
     * partway through, documents handled in earlier iterations have already been flushed and stay
     * saved.
     */
    public List<DTOConsultaNFeDestDocsDist> manifestarNFeEspecificas(List<DTOConsultaNFeDestDocsDist> docs,
            NFeConstTipoManifestoDestNFe tipo,
            Empresa empresa,
            TipoEventoManifestoNFe tipoEvt,
            ParamsCertificado params,
            String justificativaEvento) throws ExceptionInvalidState {
        // The loop works on entities rebuilt from the DTOs, because events and statuses must be
        // attached to persistable objects.
        List<ConsultaNFeDestDocsDist> aux = buildToEntity(docs);

        List<ConsultaNFeDestDocsDist> ret = new LinkedList<>();
        for (ConsultaNFeDestDocsDist cons : aux) {
            EvtNFeManifestoDest ev = helperEvtNFeManifestoDest.getNovoEvento(cons, empresa, tipoEvt, justificativaEvento);
            // The returned event replaces the local one, so the status and motive read below are
            // those produced by the send.
            ev = compEvtManifestoDest.manifestarNFeEnviarEvento(ev, params);
            // The event is added to the document before saving, so the save stores it with the
            // document.
            cons.getEvtNFeManifestoDest().add(ev);
            // Status is set before saving so that the flushed record reflects the event outcome.
            compStatusConsDoc.definirStatusConsultaDoc(cons, ev.getStatus(), ev.getMotivo());
            // The saved instance is what gets collected, so the returned DTOs are built from
            // persisted state rather than from the pre-save entity.
            cons = saveOrUpdateFlush(cons);
            ret.add(cons);
        }
        List<DTOConsultaNFeDestDocsDist> temp = buildToDTO(ret, DTOConsultaNFeDestDocsDist.class);
        setStrStatus(temp);
        return temp;
    }

    /**
     * Each DTO is modified in place: both labels start as the raw code in text form and are
     * replaced by the enum description only when the code maps to a known constant. For example,
     * an unmapped system status 99 stays as "99".
     */
    private void setStrStatus(List<DTOConsultaNFeDestDocsDist> ret) {
        ret.forEach(i -> {
            EnumConstStatLancNFTerceiros stat = EnumConstStatLancNFTerceiros.get(i.getStatusSistema());
            i.setStatusSistemaStr(String.valueOf(i.getStatusSistema()));
            if (stat != null)
                i.setStatusSistemaStr(stat.getDescricao());
            // The SEFAZ lookup is by the string form of the code, unlike the system status lookup,
            // which takes the value directly.
            EnumConstNFeStatus statSefaz = EnumConstNFeStatus.getByCodigo(String.valueOf(i.getStatusSefaz()));
            i.setStatusSefazStr(String.valueOf(i.getStatusSefaz()));
            if (statSefaz != null)
                i.setStatusSefazStr(statSefaz.getDescricao());
        });
    }

    /**
     * Overload that selects documents by explicit access keys instead of by delay and paging; its
     * parameters reach the DAO in a different order from how they arrive here.
     */
    public List<ConsultaNFeDestDocsDist> getDocsAgDownloadXML(List<String> chavesNotas, Empresa empresa) {
        return getDao().getDocsAgDownloadXML(empresa, chavesNotas);
    }
}
