/*
 * Service for BloqueioLancamentoContabil records. Beyond date checks delegated to the DAO, it
 * builds BloqueioLancamentoContabilEmpresa rows that each carry only a CentroResultadoContFin.
 * That result centre comes either from a company's accounting options in the shared data or from
 * ids loaded through ServiceCentroResultadoContFinImpl. The DTO-returning overloads first resolve
 * companies through ServiceEmpresaImpl and ServiceGrupoEmpresaImpl, then convert the rows with
 * buildToDTOGeneric. beforeSave links each child row back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiolancamentocontabil;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabilEmpresa;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioLancamentoContabilImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroresultadocontfin.ServiceCentroResultadoContFinImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.touchvomodel.vo.bloqueiolancamentocontabilempresa.web.DTOBloqueioLancamentoContabilEmpresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioLancamentoContabilImpl extends ServiceGenericEntityImpl<BloqueioLancamentoContabil, Long, DaoBloqueioLancamentoContabilImpl> {

    /**
     * Field-injected collaborators are set only after construction, so they cannot be used from
     * the constructor. Only the DTO-returning methods use them.
     */
    @Autowired
    ServiceCentroResultadoContFinImpl serviceCentroResultadoContFinImpl;
    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;
    @Autowired
    ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl;

    @Autowired
    public ServiceBloqueioLancamentoContabilImpl(DaoBloqueioLancamentoContabilImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the date and company group to the DAO and returns its single result unchanged.
     */
    public BloqueioLancamentoContabil getVerificarExisteBloqueioNasDatas(Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getVerificarExisteBloqueioNasDatas(dataFinal, grupoEmpresa);
    }

    /**
     * Builds one new row per company, in input order, each holding only the result centre from
     * that company's accounting options; an empty list yields an empty list. The block reference
     * of each row is left unset.
     */
    public List<BloqueioLancamentoContabilEmpresa> getGrupoEmpesa(List<Empresa> empresas) {
        List<BloqueioLancamentoContabilEmpresa> bloqueioLancamentoContabilEmpresa = new ArrayList<>();
        for (Empresa empresa : empresas) {
            BloqueioLancamentoContabilEmpresa item = new BloqueioLancamentoContabilEmpresa();
            item.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
            bloqueioLancamentoContabilEmpresa.add(item);
        }
        return bloqueioLancamentoContabilEmpresa;
    }

    /**
     * Single-company form of the list method: a new row whose only field set is the company's
     * result centre.
     */
    public BloqueioLancamentoContabilEmpresa getGrupoEmpresaIndividual(Empresa empresa) {
        BloqueioLancamentoContabilEmpresa bloqueioLancamentoContabilEmpresa = new BloqueioLancamentoContabilEmpresa();
        bloqueioLancamentoContabilEmpresa.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
        return bloqueioLancamentoContabilEmpresa;
    }

    /**
     * Returns the DAO's list of blocks for the batch date and company group unchanged.
     */
    public List<BloqueioLancamentoContabil> verificarBloqueioLancamento(Date dataLote, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().verificarBloqueioLancamento(dataLote, grupoEmpresa);
    }

    /**
     * Sets each child row's parent to aux, so rows built without a parent point at the block being
     * saved. The child list must not be null, or forEach fails.
     */
    @Override
    public BloqueioLancamentoContabil beforeSave(BloqueioLancamentoContabil aux) {
        aux.getBloqueioLancamentoContabilEmpresa().forEach(i -> i.setBloqueio(aux));
        return aux;
    }

    /**
     * Resolves the company held by capsEmpresa, failing with ExceptionObjNotFound if it is not
     * found, then builds one row per company in its group. For example, a group of three companies
     * yields three DTOs, each carrying its own company's result centre.
     */
    public List<DTOBloqueioLancamentoContabilEmpresa> getGrupoEmpesa(CapsEmpresa capsEmpresa) throws ExceptionObjNotFound {
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        List<Empresa> empresas = serviceGrupoEmpresaImpl.getEmpresasGrupo(empresa.getGrupoEmpresa());

        List<BloqueioLancamentoContabilEmpresa> bloqueioLancamentoContabilEmpresa = empresas.stream().map(i -> {
            BloqueioLancamentoContabilEmpresa item = new BloqueioLancamentoContabilEmpresa();
            item.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(i).getCentroResultadoContFin());
            return item;
        }).collect(Collectors.toList());

        return buildToDTOGeneric(bloqueioLancamentoContabilEmpresa, DTOBloqueioLancamentoContabilEmpresa.class);
    }

    /**
     * DTO form of the single-company lookup. An unknown idEmpresa makes getOrThrow throw
     * ExceptionObjNotFound before any row is built.
     */
    public DTOBloqueioLancamentoContabilEmpresa getGrupoEmpresaIndividual(Long idEmpresa) throws ExceptionObjNotFound {
        Empresa empresa = serviceEmpresaImpl.getOrThrow(idEmpresa);
        BloqueioLancamentoContabilEmpresa bloqueioLancamentoContabilEmpresa = new BloqueioLancamentoContabilEmpresa();
        bloqueioLancamentoContabilEmpresa.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
        return buildToDTOGeneric(bloqueioLancamentoContabilEmpresa, DTOBloqueioLancamentoContabilEmpresa.class);
    }

    /**
     * Wraps each result centre returned by gets in a new row, so the DTO list has one entry per
     * loaded centre, in the order gets returns them.
     */
    public List<DTOBloqueioLancamentoContabilEmpresa> getCarregarCentroResultado(Long[] ids) {
        List<CentroResultadoContFin> listCentroResultadoContFin = serviceCentroResultadoContFinImpl.gets(ids);
        List<BloqueioLancamentoContabilEmpresa> bloqueioLancamentoContabilEmpresa = listCentroResultadoContFin.stream().map(i -> {
            BloqueioLancamentoContabilEmpresa item = new BloqueioLancamentoContabilEmpresa();
            item.setCentroResultadoContFin(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(bloqueioLancamentoContabilEmpresa, DTOBloqueioLancamentoContabilEmpresa.class);
    }
}
