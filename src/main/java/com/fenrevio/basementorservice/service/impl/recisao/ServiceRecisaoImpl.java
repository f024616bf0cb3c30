/*
 * Provides the service layer for termination entities on top of the generic entity service and its
 * DAO. Before a save, beforeSaveEntity sets the parent back-references on each child collection.
 * All the other methods delegate straight to DAO queries, and getRecisaoPorColaborador also
 * converts its results to DTORecisao.
 */
package com.fenrevio.basementorservice.service.impl.recisao;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoRescisao;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;
import com.fenrevio.basementorservice.dao.impl.DaoRecisaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.recisao.web.DTORecisao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRecisaoImpl extends ServiceGenericEntityImpl<Recisao, Long, DaoRecisaoImpl> {

    @Autowired
    public ServiceRecisaoImpl(DaoRecisaoImpl dao) {
        super(dao);
    }

    /**
     * Sets the parent on average records, on overdue-vacation averages and on each movement item,
     * and then sets each item on its hour-bank integrations. Children that do not point to their
     * owner would otherwise be saved without that link. Collections that fail isWithData are
     * skipped, and the same instance is returned.
     */
    @Override
    public Recisao beforeSaveEntity(Recisao vo) {

        if (isWithData(vo.getMediaRecisao())) {
            vo.getMediaRecisao().forEach(i -> i.setRecisao(vo));
        }

        if (isWithData(vo.getMediasFeriasVencidas())) {
            vo.getMediasFeriasVencidas().forEach(i -> i.setRecisao(vo));
        }

        // Item back-references are set before the nested hour-bank integrations are linked to that
        // same item.
        if (isWithData(vo.getItemRescisao())) {
            for (ItemMovimentoRescisao item : vo.getItemRescisao()) {
                item.setRecisao(vo);
                if (isWithData(item.getIntegracoesBdHoras())) {
                    item.getIntegracoesBdHoras().forEach(i -> i.setItemRecisao(item));
                }
            }

        }

        return vo;

    }

    public Integer findAfastamentoMedidaProvisoria(Colaborador colaborador, Date dataInicio, Date dataFinal) {
        return getGenericDao().findAfastamentoMedidaProvisoria(colaborador, dataInicio, dataFinal);
    }

    /**
     * The DAO query result is converted by buildToDTOGeneric into DTORecisao instances, so callers
     * receive DTOs rather than entities.
     */
    public List<DTORecisao> getRecisaoPorColaborador(Long idColaborador){
        return buildToDTOGeneric(getGenericDao().getRecisaoPorColaborador(idColaborador), DTORecisao.class);
    }

    public List<HashMap> getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa){
        return getGenericDao().getDetalhamentoImpostoByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
    }

    public Recisao getRecisaoByAvisoTrabalhado(Long identificador) {
        return getGenericDao().getRecisaoByAvisoTrabalhado(identificador);
    }

    public List<Recisao> findRecisoesSemEventosESocial(OpcoesESocial opcoes, GrupoEmpresa grupo) {
        return getGenericDao().findRecisoesSemEventosESocial(opcoes, grupo);
    }

    public List<Recisao> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupo) {
        return getGenericDao().findMovimentosS1210(dataInicial, dataFinal, grupo);
    }

    public List<DTOPontoDemissao> findRescisoesPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        return getGenericDao().findRescisoesPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

    public List<Recisao> findRecisaoPorDataPagamentoEmpresa (Date dataPagamento, Empresa empresa){
        return getGenericDao().findRecisaoPorDataPagamentoEmpresa(dataPagamento, empresa);
    }

    /**
     * Called by the file import for each register number not yet cached there; whatever the DAO
     * returns is added to the import's list as-is.
     */
    public Recisao pesquisarRecisaoPorColaboradorNumeroRegistro(String numeroRegistro) {
        return getGenericDao().pesquisarRecisaoPorColaboradorNumeroRegistro(numeroRegistro);
    }
}
