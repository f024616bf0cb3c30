/*
 * Service that reads NFSe documents obtained by distribution consultation, for statistics, series
 * and listings scoped to a company and date range. Most methods pass their arguments straight to
 * the DAO and return its raw Object[] rows. The two listing methods instead map entities to DTOs
 * with the inherited buildToDTO and then fill in readable status texts through setStrStatus.
 * getStatsCanceladosDenegados is the only query whose arguments are prepared here, by merging two
 * status groups into one code list.
 */
package com.fenrevio.basementorservice.service.impl.consultanfsedestdist;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFSeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.consultanfsedestdocs.web.DTOConsultaNFSeDestDocsDist;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFSeDestDocsDistImpl extends ServiceGenericEntityImpl<ConsultaNFSeDestDocsDist, Long, DaoConsultaNFSeDestDocsDistImpl> {

    @Autowired
    public ServiceConsultaNFSeDestDocsDistImpl(DaoConsultaNFSeDestDocsDistImpl daoGenerico) {
        super(daoGenerico);
    }

    public Object[] getStatsDocs(Empresa empresa, Date dataInicial, Date dataFinal){
        return getDao().getStatsDocs(empresa, dataInicial, dataFinal);
    }

    public List<Object[]> getSerieMensal(Empresa empresa, Date dataInicial, Date dataFinal){
        return getDao().getSerieMensal(empresa, dataInicial, dataFinal);
    }

    public List<Object[]> getSerieDiaria(Empresa empresa, Date dataInicial, Date dataFinal){
        return getDao().getSerieDiaria(empresa, dataInicial, dataFinal);
    }

    public Object[] getStatsCanceladosDenegados(Empresa empresa, Date dataInicial, Date dataFinal){
        // Copies the cancelled codes into a new LinkedList so that adding the denied codes next
        // does not change the list the enum returned.
        List<Short> codigos = new LinkedList<Short>( EnumConstNFeStatus.getStatusCanceladaShort());
        // Denied statuses arrive as enum values, so each is converted with getValueShort; the DAO
        // receives the cancelled codes first and then the denied ones.
        EnumConstNFeStatus.getStatusDenegada().forEach(status -> codigos.add(status.getValueShort()));
        return getDao().getStatsCanceladosDenegados(empresa, codigos, dataInicial, dataFinal);
    }

    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal){
        return getDao().getTopFornecedores(empresa, maxRegs, dataInicial, dataFinal);
    }

    public ConsultaNFSeDestDocsDist getByChave(String chave) {
        return getDao().getByChave(chave);
    }

    /**
     * Page size and page number go to the DAO, and each returned DTO has its status texts set
     * before the list is returned.
     */
    public List<DTOConsultaNFSeDestDocsDist> getUltimosDocsConsultados(Integer maxRegs, Integer page, Empresa emp) {
        List<ConsultaNFSeDestDocsDist> docs = getDao().getUltimosDocsConsultados(maxRegs, page, emp);
        List<DTOConsultaNFSeDestDocsDist> ret = buildToDTO(docs, DTOConsultaNFSeDestDocsDist.class);
        setStrStatus(ret);
        return ret;
    }

    /**
     * The Short filtrar* flags and their values are forwarded unchanged, so the DAO query decides
     * which filters apply.
     */
    public List<DTOConsultaNFSeDestDocsDist> getDocs(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarParceiro, String parceiro,
                                                    Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto, Short filtrarChave,
                                                    String chaveConsulta, Integer maxRegs, int page, Empresa emp) {
        List<ConsultaNFSeDestDocsDist> docs = getDao().getDocs(filtrarData, dataInicial, dataFinal, filtrarParceiro, parceiro, filtrarStatus, statusManifesto, filtrarChave, chaveConsulta, maxRegs, page, emp);
        List<DTOConsultaNFSeDestDocsDist> ret = buildToDTO(docs, DTOConsultaNFSeDestDocsDist.class);
        setStrStatus(ret);
        return ret;
    }

    /**
     * Changes each DTO in place. Each status text starts as the raw code turned into a string and
     * is replaced by the enum description only when a lookup matches, so an unmatched code such as
     * 99 stays "99" and a null becomes "null".
     */
    private void setStrStatus(List<DTOConsultaNFSeDestDocsDist> ret){
        ret.forEach(i -> {
            EnumConstStatLancNFTerceiros stat = EnumConstStatLancNFTerceiros.get(i.getStatusSistema());
            i.setStatusSistemaStr( String.valueOf(i.getStatusSistema()));
            if(stat != null){
                i.setStatusSistemaStr( stat.getDescricao());
            }
            EnumConstNFeStatus statSefaz = EnumConstNFeStatus.getByCodigo(String.valueOf(i.getStatusSefaz()));
            i.setStatusSefazStr( String.valueOf(i.getStatusSefaz() ));
            if(statSefaz != null){
                i.setStatusSefazStr( statSefaz.getDescricao());
            }
        });
    }
}
