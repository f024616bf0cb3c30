/*
 * Builds and saves material plans for production line plans. processar turns an incoming DTO into
 * an entity, gathers the materials needed by each listed production plan that is not yet linked to
 * a material plan, groups them and splits them into purchase and reservation groups on the entity,
 * then returns it as a DTO. getPlanejamentosProducao screens candidate production plans and
 * reports each rejected one as an error message. The overridden beforeSaveEntity hook computes
 * purchase needs and stock transfers on the entity and then links every child back to its parent.
 * getObservacoesTransferencias summarises the stock transfers of a material plan whose reservation
 * is released.
 */
package com.fenrevio.basementorservice.service.impl.planejamentomateriaisprodlin;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.ItemMaterialPlanejLin;
import com.fenrevio.basementor.model.vo.ItemPlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.PlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLin;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.materiaisplanejamentoproducao.CompMateriaisPlanejamentoProducao;
import com.fenrevio.basementorservice.dao.impl.DaoPlanejamentoMateriaisProdLinImpl;
import com.fenrevio.basementorservice.helpers.impl.planejamentomateriaisprodlin.HelperPlanejamentoMateriaisProdLin;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoprodlinhaprod.ServicePlanejamentoProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.transfestoquepcplin.SCompTransfCentroEstoquePCPLin;
import com.fenrevio.basementorservice.service.impl.transfestoquepcplin.ServiceTransfEstoquePCPLinImpl;
import com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web.DTOPlanejamentoMateriaisProdLin;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Unchecked warnings are suppressed because getPlanejamentosProducao fills a raw WebDTOResult and
 * returns it as a typed result.
 */
@SuppressWarnings("unchecked")
@Service
public class ServicePlanejamentoMateriaisProdLinImpl extends ServiceGenericEntityImpl<PlanejamentoMateriaisProdLin, Long, DaoPlanejamentoMateriaisProdLinImpl> {

    /**
     * Calculates, groups and splits the materials in processar.
     */
    @Autowired
    private CompMateriaisPlanejamentoProducao comp;
    /**
     * Computes purchase needs in beforeSaveEntity.
     */
    @Autowired
    private HelperPlanejamentoMateriaisProdLin helper;
    /**
     * Generates stock transfers for the plan in beforeSaveEntity.
     */
    @Autowired
    private SCompTransfCentroEstoquePCPLin compTransfCentroEstoquePCPLin;
    @Autowired
    private ServicePlanejamentoProdLinhaProdImpl servicePlanejamentoProdLinhaProd;
    @Autowired
    private ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSup;
    @Autowired
    private ServiceTransfEstoquePCPLinImpl serviceTransfEstoquePCPLin;

    @Autowired
    public ServicePlanejamentoMateriaisProdLinImpl(DaoPlanejamentoMateriaisProdLinImpl dao) {
        super(dao);
    }

    /**
     * First computes purchase needs with the purchasing options of the plan's company, then
     * generates transfers, then sets the back-reference on every child at each level (forecasts
     * and their items, production plan items, material groups, their items and the items of each
     * item's forecast). Each collection is checked with isWithData before it is walked.
     */
    @Override
    public PlanejamentoMateriaisProdLin beforeSaveEntity(PlanejamentoMateriaisProdLin vo) {
        try {
            helper.build(vo).gerarNecessidadeCompraPlanejamento(serviceOpcoesCompraSup.get(vo.getEmpresa()));
            compTransfCentroEstoquePCPLin.gerarTransferencias(vo);

            if (isWithData(vo.getPrevisaoConsProdutos())) {
                for (PlanejProdLinProdPrevConsProd item : vo.getPrevisaoConsProdutos()) {
                    item.setPlanejamentoMatProdLin(vo);
                    if (isWithData(item.getItemPlanejProdLinProdPrevConsProd())) {
                        item.getItemPlanejProdLinProdPrevConsProd().forEach((i) -> {
                            i.setPlanejProdLinProdPrevConsProd(item);
                        });
                    }
                }
            }

            if (isWithData(vo.getItensPlanProdLinha())) {
                vo.getItensPlanProdLinha().forEach((i) -> {
                    i.setPlanejamentoMatProdLin(vo);
                });
            }

            if (isWithData(vo.getGruposPlanejMat())) {
                for (GrupoPlanejamentoMateriaisLin grupo : vo.getGruposPlanejMat()) {
                    grupo.setPlanejamentoMatProdLin(vo);
                    if (isWithData(grupo.getItensMateriaisPlanejLin())) {
                        for (ItemMaterialPlanejLin itemMat : grupo.getItensMateriaisPlanejLin()) {
                            itemMat.setGrupoPlanejamentoMateriaisLin(grupo);
                            // A material item may have no consumption forecast, so the forecast is
                            // checked for null before its items are relinked to it.
                            if (isNotNull(itemMat.getPrevisaoConsProduto()) && isWithData(itemMat.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd())) {
                                itemMat.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().forEach((i) -> {
                                    i.setPlanejProdLinProdPrevConsProd(itemMat.getPrevisaoConsProduto());
                                });
                            }
                        }
                    }
                }
            }

            return vo;
        } catch (ExceptionInvalidData ex) {
            // The checked ExceptionInvalidData is wrapped in a runtime exception because this
            // override declares no checked exceptions.
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Rejects a plan without a query date (E.ERP.2016.001) before any calculation. With no
     * production plan items, the entity is converted back to a DTO with no material calculation.
     */
    public DTOPlanejamentoMateriaisProdLin processar(DTOPlanejamentoMateriaisProdLin input, Empresa empresa, OpcoesPCP opcoesPCP) throws ExceptionInvalidData {
        PlanejamentoMateriaisProdLin vo = this.buildToEntity(input);
        if (isNull(vo.getDataConsulta())) {
            throw new ExceptionInvalidData("E.ERP.2016.001");
        }

        List<PlanejProdLinProdPrevConsProd> todosMateriais;
        if (isWithData(vo.getItensPlanProdLinha())) {
            todosMateriais = new LinkedList<>();
            for (ItemPlanejamentoProdLinhaProd item : vo.getItensPlanProdLinha()) {
                // Avalia se o Planejamento já está vinculado
                if (!this.getGenericDao().verificaPlanejProducaoVincPlanejMateriais(item.getPlanejProdLinha())) {
                    List<PlanejProdLinProdPrevConsProd> materiais = comp.calcularMaterialNecessarioSubOsAbertas(item.getPlanejProdLinha(), vo.getDataConsulta(), empresa);
                    todosMateriais.addAll(materiais);
                }
            }
            // Grouping returns a new list, which replaces the raw per-plan list.
            todosMateriais = comp.agruparMateriais(todosMateriais, empresa, opcoesPCP, vo.getDataConsulta());
            // The resulting purchase and reservation groups are stored on vo, which is why vo is
            // what gets converted to the DTO.
            comp.separarGruposMateriaisCompraReserva(vo, todosMateriais);
        }

        return this.buildToDTO(vo, DTOPlanejamentoMateriaisProdLin.class);
    }

    /**
     * Every plan id is checked in turn. A plan that is not locked (E.ERP.2016.005), is a
     * simulation (E.ERP.2016.007) or is already linked to a material plan (E.ERP.2016.006) adds
     * one error and is skipped. Checks stop at the first failure: a locked simulation plan gets
     * only E.ERP.2016.007. Rejections do not stop the other plans, and each accepted plan is
     * wrapped in a new item.
     */
    public WebDTOResult<List<DTOPlanejamentoMateriaisProdLin.DTOItemPlanejamentoProdLinhaProd>> getPlanejamentosProducao(Long[] identificadores) {
        WebDTOResult webResult = new WebDTOResult();
        List<ItemPlanejamentoProdLinhaProd> ret = new LinkedList<>();
        List<PlanejamentoProdLinhaProd> planejamentos = servicePlanejamentoProdLinhaProd.gets(identificadores);
        for (PlanejamentoProdLinhaProd p : planejamentos) {

            if (!isAffimative(p.getTravarProducao())) {
                webResult.addErroMessage("E.ERP.2016.005", MessagesBaseMentor.getErrorMsg("E.ERP.2016.005", String.valueOf(p)));
                continue;
            }

            if (isAffimative(p.getSimulacao())) {
                webResult.addErroMessage("E.ERP.2016.007", MessagesBaseMentor.getErrorMsg("E.ERP.2016.007", String.valueOf(p)));
                continue;
            }

            if (this.getGenericDao().verificaPlanejProducaoVincPlanejMateriais(p)) {
                webResult.addErroMessage("E.ERP.2016.006", MessagesBaseMentor.getErrorMsg("E.ERP.2016.006", String.valueOf(p)));
                continue;
            }
            ItemPlanejamentoProdLinhaProd vo = new ItemPlanejamentoProdLinhaProd();
            vo.setPlanejProdLinha(p);

            ret.add(vo);
        }

        webResult.setResult(this.buildToDTOGeneric(ret, DTOPlanejamentoMateriaisProdLin.DTOItemPlanejamentoProdLinhaProd.class));

        return webResult;
    }

    public boolean verificaPlanejProducaoVincPlanejMateriais(PlanejamentoProdLinhaProd planejLinhaProd) {
        return this.getDao().verificaPlanejProducaoVincPlanejMateriais(planejLinhaProd);
    }

    /**
     * Returns null when the reservation is not released or no transfers are found. Otherwise it
     * appends, for each transfer, "Transferência Id.: <id> - ", then the description followed by "
     * - " when present, then the system note when present. No separator is added between
     * transfers.
     */
    public String getObservacoesTransferencias(Long identificador) throws ExceptionObjNotFound {
        PlanejamentoMateriaisProdLin vo = getOrThrow(identificador);
        if (!isAffimative(vo.getLiberarReserva())) {
            return null;
        }
        List<TransfEstoquePCPLin> transferencias = serviceTransfEstoquePCPLin.findTransferenciasPlanejamento(vo);
        if (isWithData(transferencias)) {
            StringBuilder sb = new StringBuilder();
            for (TransfEstoquePCPLin t : transferencias) {
                sb.append("Transferência Id.: ").append(t.getIdentificador()).append(" - ");
                if (isStrWithData(t.getDescricao())) {
                    sb.append(t.getDescricao()).append(" - ");
                }
                if (isStrWithData(t.getObservacaoSistema())) {
                    sb.append(t.getObservacaoSistema());
                }
            }
            return sb.toString();
        }
        return null;
    }

}
