/*
 * Spring service for ConsultaCTeDestDocs that mostly passes company, date-range and filter
 * arguments straight to the DAO for statistics, series and searches. getStatsCanceladosDenegados
 * first turns two enum status groups into a list of Short codes. The two paged list methods follow
 * one path: the DAO returns entities, buildToDTO converts them, and setStrStatus then fills
 * readable status texts on the DTOs.
 */
package com.fenrevio.basementorservice.service.impl.consultactedestdocs;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestDocs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaCTeDestDocsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.consultactedestdocs.web.DTOConsultaCTeDestDocsDist;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaCTeDestDocsImpl extends ServiceGenericEntityImpl<ConsultaCTeDestDocs, Long, DaoConsultaCTeDestDocsImpl> {

    @Autowired
    public ServiceConsultaCTeDestDocsImpl(DaoConsultaCTeDestDocsImpl dao) {
        super(dao);
    }

    /**
     * The column layout of the returned row is set by the DAO query, not here.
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
     * Codes are added in order, cancelled ones first and then denied ones; nothing removes
     * duplicates, so a status present in both groups is sent twice.
     */
    public Object[] getStatsCanceladosDenegados(Empresa empresa, Date dataInicial, Date dataFinal) {
        List<Short> codigos = new LinkedList<>();

        EnumConstCTeStatus.getStatusCancelado().forEach(status -> {
            codigos.add(status.getValueShort());
        });
        EnumConstCTeStatus.getStatusDenegado().forEach(status -> {
            codigos.add(status.getValueShort());
        });

        return getDao().getStatsCanceladosDenegados(empresa, codigos, dataInicial, dataFinal);
    }

    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal) {
        return getDao().getTopFornecedores(empresa, maxRegs, dataInicial, dataFinal);
    }

    public ConsultaCTeDestDocs getByChave(String chave) {
        return getDao().getByChave(chave);
    }

    /**
     * setStrStatus changes the DTOs in place, so it must run after buildToDTO; skipping it leaves
     * both status text fields unset.
     */
    public List<DTOConsultaCTeDestDocsDist> getUltimosDocsConsultados(Integer maxRegs, Integer page, Empresa emp) {
        List<ConsultaCTeDestDocs> docs = getDao().getUltimosDocsConsultados(maxRegs, page, emp);
        List<DTOConsultaCTeDestDocsDist> ret = buildToDTO(docs, DTOConsultaCTeDestDocsDist.class);

        setStrStatus(ret);

        return ret;
    }

    /**
     * Each Short filtrar* flag goes to the DAO unchanged next to the value it pairs with, so any
     * meaning of the flags is decided there.
     */
    public List<DTOConsultaCTeDestDocsDist> getDocs(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarParceiro, String parceiro, Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto, Short filtrarChave, String chaveConsulta, Integer maxRegs, int page, Empresa emp) {
        List<ConsultaCTeDestDocs> docs = getDao().getDocs(filtrarData, dataInicial, dataFinal, filtrarParceiro, parceiro, filtrarStatus, statusManifesto, filtrarChave, chaveConsulta, maxRegs, page, emp);
        List<DTOConsultaCTeDestDocsDist> ret = buildToDTO(docs, DTOConsultaCTeDestDocsDist.class);

        setStrStatus(ret);

        return ret;
    }

    /**
     * For each DTO, the raw code is first written as text as a fallback and then replaced by the
     * enum description only when the lookup matches. A code the enum does not know therefore shows
     * as its digits.
     */
    private void setStrStatus(List<DTOConsultaCTeDestDocsDist> ret) {
        ret.forEach(i -> {
            EnumConstStatLancNFTerceiros stat = EnumConstStatLancNFTerceiros.get(i.getStatusSistema());
            i.setStatusSistemaStr(String.valueOf(i.getStatusSistema()));
            if (stat != null) {
                i.setStatusSistemaStr(stat.getDescricao());
            }

            // The SEFAZ lookup takes the code as a string, whereas the system status lookup above
            // takes the raw value.
            EnumConstCTeStatus statSefaz = EnumConstCTeStatus.getByCodigo(String.valueOf(i.getStatusSefaz()));
            i.setStatusSefazStr(String.valueOf(i.getStatusSefaz()));
            if (statSefaz != null) {
                i.setStatusSefazStr(statSefaz.getDescricao());
            }
        });

    }

    /**
     * Returns entities rather than DTOs, so no status texts are filled for these results.
     */
    public List<ConsultaCTeDestDocs> getDocsAguardandoLancNFTerceiros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarParceiro, Pessoa pessoa, EnumConstStatLancNFTerceiros statusManifesto, Short filtrarChave, String chaveConsulta, int maxRegs, int page, Empresa empresa, Short filtrarSerieNr, String serie, Long numero) {
        return getDao().getDocsAguardandoLancNFTerceiros(filtrarData, dataInicial, dataFinal, filtrarParceiro, pessoa, statusManifesto, filtrarChave, chaveConsulta, maxRegs, page, empresa, filtrarSerieNr, serie, numero);
    }
}
