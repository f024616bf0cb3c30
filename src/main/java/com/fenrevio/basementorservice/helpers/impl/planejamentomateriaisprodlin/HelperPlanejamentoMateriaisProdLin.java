/*
 * Holds one production-line materials plan, set with build and read back with get, and turns its
 * groups into purchase-need records. The generator methods read the held plan, so build must run
 * before them on the same instance. For each purchase-type group,
 * gerarNecessidadeCompraPlanejamento creates a purchase-need group holding one need per material,
 * and each need holds a single detail entry. It then attaches that purchase-need group to the plan
 * group. Generation runs only when the plan has groups, its purchase-release flag is affirmative
 * and its identificador is null.
 */
package com.fenrevio.basementorservice.helpers.impl.planejamentomateriaisprodlin;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais.EnumTipoGrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.GrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.ItemMaterialPlanejLin;
import com.fenrevio.basementor.model.vo.ItemNecCompraDetalhes;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLin;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component

public class HelperPlanejamentoMateriaisProdLin implements AbstractHelper<PlanejamentoMateriaisProdLin> {

    /**
     * The plan that build stores and the generator methods read. It stays null until build is
     * called.
     */
    private PlanejamentoMateriaisProdLin data;

    @Override
    public PlanejamentoMateriaisProdLin get() {
        return data;
    }

    @Override
    public HelperPlanejamentoMateriaisProdLin build(PlanejamentoMateriaisProdLin data) {
        this.data = data;
        return this;
    }

    public void gerarTransfEstoquePCPLin() {
        // Uses the same three-part guard as purchase generation: the plan has groups, release is
        // affirmative and identificador is null. If any part fails, no group is visited.
        if (TMethods.isWithData(data.getGruposPlanejMat())
                && TMethods.isAffirmative(data.getLiberarCompras())
                && TMethods.isNull(data.getIdentificador())) {
            for (GrupoPlanejamentoMateriaisLin grupo : data.getGruposPlanejMat()) {
                // Only groups whose tipo equals the RESERVA value are handled here; all other
                // group types are skipped.
                if (TMethods.isEquals(EnumTipoGrupoPlanejamentoMateriaisLin.RESERVA.getValue(), grupo.getTipo())) {
                    // The record takes the current timestamp, the plan's company, the group's
                    // observation as its description and the plan's stock centre as the reserve
                    // centre.
                    TransfEstoquePCPLin vo = new TransfEstoquePCPLin();
                    vo.setDataCadastro(new Date());
                    vo.setEmpresa(data.getEmpresa());
                    vo.setDescricao(grupo.getObservacao());
                    vo.setCentroEstoqueReserva(data.getCentroEstoque());

                }
            }
        }
    }

    /**
     * opcoesCompra may be null; the needs are then built without a situation.
     */
    public void gerarNecessidadeCompraPlanejamento(OpcoesCompraSuprimentos opcoesCompra) {
        if (TMethods.isWithData(data.getGruposPlanejMat())
                && TMethods.isAffirmative(data.getLiberarCompras())
                && TMethods.isNull(data.getIdentificador())) {

            for (GrupoPlanejamentoMateriaisLin grupo : data.getGruposPlanejMat()) {
                // Only COMPRA-type groups produce purchase needs; every need in the group is
                // marked as a normal need.
                if (TMethods.isEquals(EnumTipoGrupoPlanejamentoMateriaisLin.COMPRA.getValue(), grupo.getTipo())) {
                    GrupoNecCompra grupoNecCompra = new GrupoNecCompra();
                    grupoNecCompra.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
                    grupoNecCompra.setUsuarioSolicitante(data.getUsuarioSolicitante());
                    grupoNecCompra.setCentroCusto(data.getCentroCusto());
                    grupoNecCompra.setObservacao(grupo.getObservacao());
                    grupoNecCompra.setEmpresa(data.getEmpresa());
                    grupoNecCompra.setDataCadastro(new Date());
                    // A group with no materials still receives an empty purchase-need group.
                    if (TMethods.isWithData(grupo.getItensMateriaisPlanejLin())) {
                        for (ItemMaterialPlanejLin material : grupo.getItensMateriaisPlanejLin()) {
                            // Each generated need gets a back-reference to grupoNecCompra before
                            // it is added to that group's list.
                            grupoNecCompra.getNecessidadesCompra().add(gerarNecessidadeCompraMaterial(grupo, material, grupoNecCompra, opcoesCompra));
                        }
                    }

                    // Each call creates a new purchase-need group and sets it on the plan group.
                    grupo.setGruponecCompras(grupoNecCompra);
                }
            }

        }

    }

    /**
     * Builds one automatic, active purchase need from a material and its plan group. Example: a
     * material with quantity 12 gives quantidadeNecessidade 12, quantidadeNecessidadeGerada 12 and
     * one detail with quantidade 12.
     */
    private NecessidadeCompra gerarNecessidadeCompraMaterial(GrupoPlanejamentoMateriaisLin grupo, ItemMaterialPlanejLin material, GrupoNecCompra grupoNecCompra, OpcoesCompraSuprimentos opcoesCompra) {
        NecessidadeCompra necessidadeCompra;
        necessidadeCompra = new NecessidadeCompra();
        necessidadeCompra.setEmpresa(data.getEmpresa());
        necessidadeCompra.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
        necessidadeCompra.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
        necessidadeCompra.setUsuarioSolicitante(data.getUsuarioSolicitante());
        necessidadeCompra.setCentroCusto(data.getCentroCusto());
        necessidadeCompra.setGrupoNecCompra(grupoNecCompra);
        necessidadeCompra.setQuantidadeNecessidade(material.getQuantidade());
        necessidadeCompra.setQuantidadeNecessidadeGerada(material.getQuantidade());
        // The grade/colour and the balance, resupply, minimum and maximum stock figures are copied
        // only when the material has a consumption forecast.
        if (TMethods.isNotNull(material.getPrevisaoConsProduto())) {
            necessidadeCompra.setGradeCor(material.getPrevisaoConsProduto().getGradeCor());
            necessidadeCompra.setEstoque(material.getPrevisaoConsProduto().getQtdeSaldo());
            necessidadeCompra.setEstoqueRessuprimento(material.getPrevisaoConsProduto().getQtdeRessuprimento());
            necessidadeCompra.setEstoqueMinimo(material.getPrevisaoConsProduto().getQtdeMin());
            necessidadeCompra.setEstoqueMaximo(material.getPrevisaoConsProduto().getQtdeMax());
        }
        necessidadeCompra.setDataCadastro(new Date());
        // The need date comes from the plan group, so every need in one group shares the same
        // date.
        necessidadeCompra.setDataNecessidade(grupo.getData());
        necessidadeCompra.setObservacao(grupo.getObservacao());
        necessidadeCompra.setDesativarNecessidade(EnumConstantsMentorSimNao.NAO.getValue());

        // The nature of operation is taken from the product's SPED item type only when a forecast
        // exists and that type is set. The getter chain expects the grade/colour, product grade
        // and product to be non-null.
        if (TMethods.isNotNull(material.getPrevisaoConsProduto())
                && TMethods.isNotNull(material.getPrevisaoConsProduto().getGradeCor().getProdutoGrade().getProduto().getTipoIemSped())) {
            necessidadeCompra.setNaturezaOperacao(material.getPrevisaoConsProduto().getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
        }

        if (TMethods.isNotNull(opcoesCompra)) {
            // The situation applied to a new need comes from the purchase options.
            necessidadeCompra.setSituacaoNecessidadeCompra(opcoesCompra.getSituacaoNecessidadeCadastro());
        }
        // The details are built after the need's fields are filled, so they can refer back to it.
        necessidadeCompra.setItemNecCompraDetalhes(getDetalhesNecessidadeCompra(material, necessidadeCompra));
        return necessidadeCompra;
    }

    /**
     * Always returns a list with exactly one detail entry, whose quantity is the material's
     * quantity.
     */
    private List<ItemNecCompraDetalhes> getDetalhesNecessidadeCompra(ItemMaterialPlanejLin material, NecessidadeCompra necessidadeCompra) {
        List<ItemNecCompraDetalhes> detalhes = new ArrayList<>();
        ItemNecCompraDetalhes detalhesNecCompra = new ItemNecCompraDetalhes();
        detalhesNecCompra.setQuantidade(material.getQuantidade());
        // The reference quantity and dimensions are read from the first forecast line only; later
        // lines are ignored.
        if (TMethods.isNotNull(material.getPrevisaoConsProduto())
                && TMethods.isWithData(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd())) {
            detalhesNecCompra.setQtdReferencia(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().getFirst().getQtdReferencia());
            detalhesNecCompra.setComprimento(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().getFirst().getComprimento());
            detalhesNecCompra.setAltura(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().getFirst().getAltura());
            detalhesNecCompra.setLargura(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().getFirst().getLargura());
            detalhesNecCompra.setVolume(material.getPrevisaoConsProduto().getItemPlanejProdLinProdPrevConsProd().getFirst().getVolume());
            detalhesNecCompra.setNecessidadeCompra(necessidadeCompra);
        }
        detalhes.add(detalhesNecCompra);
        return detalhes;
    }
}
