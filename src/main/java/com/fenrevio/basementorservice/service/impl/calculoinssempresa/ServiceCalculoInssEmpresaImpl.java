/*
 * Service for CalculoInssEmpresa over DaoCalculoInssEmpresaImpl. Before a save it links period
 * openings to their calculation, and it passes several queries straight to the DAO.
 * buscarAberturaPeriodo resolves the calculation type and, when asked, loads an existing
 * calculation. It then lets CompCalculoInssEmpresa build the result and converts that into a
 * DTOCalculoInssEmpresa.
 */
package com.fenrevio.basementorservice.service.impl.calculoinssempresa;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.calculoinssempresa.CompCalculoInssEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculo.ServiceTipoCalculoImpl;
import com.fenrevio.touchvomodel.vo.calculoinssempresa.web.DTOCalculoInssEmpresa;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCalculoInssEmpresaImpl extends ServiceGenericEntityImpl<CalculoInssEmpresa, Long, DaoCalculoInssEmpresaImpl> {

    /**
     * TipoCalculo service used to resolve idTipoCalculo in buscarAberturaPeriodo.
     */
    ServiceTipoCalculoImpl serviceTituloCalculo;
    /**
     * Component doing the period-opening work; this class only feeds it inputs and converts its
     * output.
     */
    CompCalculoInssEmpresa compCalculoInssEmpresa;

    @Autowired
    public ServiceCalculoInssEmpresaImpl(DaoCalculoInssEmpresaImpl dao, ServiceTipoCalculoImpl serviceTituloCalculo, CompCalculoInssEmpresa compCalculoInssEmpresa) {
        super(dao);
        this.serviceTituloCalculo = serviceTituloCalculo;
        this.compCalculoInssEmpresa = compCalculoInssEmpresa;
    }

    /**
     * Sets each AberturaPeriodo's calculation reference to c so every opening points at its
     * parent, then returns c itself.
     */
    @Override
    public CalculoInssEmpresa beforeSave(CalculoInssEmpresa c) {
        c.getAberturasPeriodo().forEach(i -> i.setCalculoInss(c));
        return c;
    }

    public Double getPercDesoneracao(AberturaPeriodo aberturaPeriodo) {
        return this.getGenericDao().getPercDesoneracao(aberturaPeriodo);
    }

    /**
     * Returns raw DAO rows as HashMaps; no mapping happens here.
     */
    public List<HashMap> getDadosInssByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        return this.getGenericDao().getDadosInssByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
    }

    public DTOCalculoInssEmpresa buscarAberturaPeriodo(Date periodo, Long idTipoCalculo, Long identificador, Empresa empresa, EmpresaRh empresaRh) throws ExceptionObjNotFound {
        // The type is resolved first, so getOrThrow runs before any calculation is loaded.
        TipoCalculo tipoCalculo = serviceTituloCalculo.getOrThrow(idTipoCalculo);
        // When identificador passes isWithData, the stored calculation is loaded; otherwise null
        // is handed on, so the component works without an existing calculation.
        CalculoInssEmpresa vo = isWithData(identificador) ? get(identificador) : null;
        return buildToDTOGeneric(
                compCalculoInssEmpresa.buscarAberturaPeriodo(
                        vo, periodo, tipoCalculo, empresa, empresaRh
                ), DTOCalculoInssEmpresa.class);
    }

    public List<HashMap> findCalculoInssEmpresaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa, AberturaPeriodo aberturaPeriodo) {
        return this.getGenericDao().findCalculoInssEmpresaPorDataPagamentoEmpresa(dataPagamento, empresa, aberturaPeriodo);
    }

}
