/*
 * Turns a production-line result into a ComunicadoProducao with items per production type and
 * grade color, filling quantities, stock centre, cost centre, lot and third-party costs.
 * getComunicadoProducaoLinhaProducao is the entry point. It reuses the communication already
 * stored in temp or creates one, and sets the header data. It then passes each production entry
 * through criarItemComunicadoProducao, runs the helper's beforeSave, and stores the result back in
 * temp. Items and grade lines are matched first and appended to their lists only when no match
 * exists or new items are forced. Each production entry gets the item it produced.
 */
package com.fenrevio.basementorservice.components.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComProdOutrosCustos;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaProducao;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaResultado;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Optional;

class AuxComunicadoProdOSLinha {

    /**
     * Injected through the constructor. These supply the default production type, the stock centre
     * of a cell, the single lot of a product, item totals and pre-save preparation.
     */
    final ServiceTipoProducaoImpl serviceTipoProducaoImpl;
    final HelperItemComunicadoProducao helperItemComunicadoProducao;
    final HelperComunicadoProducao helperComunicadoProducao;
    final ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    public AuxComunicadoProdOSLinha(ServiceTipoProducaoImpl serviceTipoProducaoImpl, HelperItemComunicadoProducao helperItemComunicadoProducao, HelperComunicadoProducao helperComunicadoProducao, ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl) {
        this.serviceTipoProducaoImpl = serviceTipoProducaoImpl;
        this.helperItemComunicadoProducao = helperItemComunicadoProducao;
        this.helperComunicadoProducao = helperComunicadoProducao;
        this.serviceCelulaProdutivaImpl = serviceCelulaProdutivaImpl;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
    }

    /**
     * Header fields are overwritten even on a reused communication, and data fills both the
     * entry/exit date and the final date. Items are built before beforeSave runs, and the
     * communication is stored in temp only after that.
     */
    public void getComunicadoProducaoLinhaProducao(TempOSLinhaResultado temp, FaseProdutiva faseProdutiva, Date data,
                                                   boolean createNewItens, Empresa empresa) {
        ComunicadoProducao comunicadoProducao = temp.getComProducaoGerado();
        if (comunicadoProducao == null) {
            comunicadoProducao = new ComunicadoProducao();
        }
        comunicadoProducao.setTipoProducaoSped(temp.getSubOS().getOrdemServicoProdLinhaProd().getTipoProducaoSped());
        comunicadoProducao.setDataCadastro(new Date());
        comunicadoProducao.setDataEntradaSaida(data);
        comunicadoProducao.setDataFinal(data);
        comunicadoProducao.setEmpresa(empresa);
        comunicadoProducao.setQuantidadeProd(temp.getQuantidadeTotalReal());
        comunicadoProducao.setQuantidadeRef(temp.getQuantidadeTotalRef());

        criarItemComunicadoProducao(comunicadoProducao, createNewItens, faseProdutiva, temp, empresa);
        helperComunicadoProducao.beforeSave(comunicadoProducao);

        temp.setComProducaoGerado(comunicadoProducao);
    }

    /**
     * Returns the first item whose production type number matches and that already holds a grade
     * line for color p, compared by identifier. Otherwise it returns null. Items without a type
     * are skipped, and tipoProducao is dereferenced, so the caller substitutes a default before
     * calling.
     */
    private ItemComunicadoProducao getItemComunicadoProducao(TipoProducao tipoProducao, List<ItemComunicadoProducao> itens, GradeCor p) {
        for (ItemComunicadoProducao itemComunicado : itens) {
            if (itemComunicado.getTipoProducao() != null && TMethods.isEqualsNumber(itemComunicado.getTipoProducao().getTipo(), tipoProducao.getTipo())) {
                for (GradeItemComunicadoProducao g : itemComunicado.getGradeItemComunicadoProducao()) {
                    if(g.getGradeCor().getIdentificador().equals(p.getIdentificador())){
                        return itemComunicado;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Entries are processed in order, and lookups search the items already added. A later entry
     * with the same type and color therefore updates the earlier item unless createNewItens is
     * set.
     */
    private void criarItemComunicadoProducao(ComunicadoProducao comunicadoProducao, boolean createNewItens, FaseProdutiva fase, TempOSLinhaResultado tempOSResultado, Empresa empresa) {
        for (TempOSLinhaProducao tempItemProducao : tempOSResultado.getProducao()) {
            criarItemComunicadoProducao(tempItemProducao.getTipoProducao(), comunicadoProducao, tempItemProducao.getGradeCor(), createNewItens, fase, tempOSResultado, tempItemProducao, empresa);
        }
    }

    private void criarItemComunicadoProducao(TipoProducao tipoProducao, ComunicadoProducao c, GradeCor gradeCor, boolean createNewItens, FaseProdutiva fase, TempOSLinhaResultado tempOSResultado, TempOSLinhaProducao item, Empresa empresa) {
        List<ItemComunicadoProducao> itens = c.getItemComunicadoProducao();
        // The fallback to the first PRODUCAO type happens before the lookup, so matching uses the
        // defaulted type.
        if (tipoProducao == null) {
            tipoProducao = serviceTipoProducaoImpl.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO);
        }
        ItemComunicadoProducao itemComunicado = getItemComunicadoProducao(tipoProducao, itens, gradeCor);
        // With createNewItens set, every entry gets a fresh item even when a match exists. New
        // items are appended to the communication's own list.
        if (itemComunicado == null || createNewItens) {
            itemComunicado = new ItemComunicadoProducao();
            c.getItemComunicadoProducao().add(itemComunicado);
        }

        CelulaProdutiva cel = fase.getCelulaProdutiva();
        CentroEstoque centro = item.getCentroEstoque();
        // The stock centre comes from the entry, or else from the phase's productive cell for the
        // service order's company.
        if (centro == null) {
            centro = serviceCelulaProdutivaImpl.getCentroEstoqueComProd(cel, tempOSResultado.getSubOS().getOrdemServicoProdLinhaProd().getEmpresa());
        }
        itemComunicado.setGradeFormulaProduto(item.getGradeFormulaProduto());
        itemComunicado.setProduto(item.getGradeCor().getProdutoGrade().getProduto());
        itemComunicado.setComunicadoProducao(c);
        itemComunicado.setCentroEstoque(centro);
        // The cost centre prefers the sub-order's and falls back to the productive cell's.
        itemComunicado.setCentroCusto(tempOSResultado.getSubOS().getCentroCusto());
        if(itemComunicado.getCentroCusto() == null){
            itemComunicado.setCentroCusto(cel.getCentroCusto());
        }
        itemComunicado.setTiposDefeitos(item.getTiposDefeitos());
        itemComunicado.setValorAdCusto(0.0d);
        itemComunicado.setTipoProducao(tipoProducao);
        if (itemComunicado.getTipoProducao() == null) {
            itemComunicado.setTipoProducao(serviceTipoProducaoImpl.getFirstTipoProducao(EnumConstTipoProducao.PRODUCAO));
        }
        // The unit comes from the product set from the entry's grade color above, so that
        // assignment must come first.
        itemComunicado.setUnidadeMedida(itemComunicado.getProduto().getUnidadeMedida());
        // An existing other-cost entry for the same invoice grade is updated, otherwise one is
        // appended. No existing entries are removed here.
        setOutrosCustos(itemComunicado, tempOSResultado);
        List<GradeItemComunicadoProducao> grades = itemComunicado.getGradeItemComunicadoProducao();
        // The grade line is looked up by GradeCor and by the lot, after the single-lot default
        // below is applied.
        LoteFabricacao lote = item.getLoteFabricacao();
        // When the entry has no lot and the product is marked single-lot, the product's single lot
        // is used.
        if(lote == null && TMethods.isAffirmative(itemComunicado.getProduto().getLoteUnico())) {
            lote = serviceLoteFabricacaoImpl.findLoteUnico(itemComunicado.getProduto());
        }
        // For example, two entries with the same color and lot share one grade line, and the later
        // entry's quantity replaces the earlier one rather than adding to it.
        GradeItemComunicadoProducao gi = getGradeItemComunicado(item.getGradeCor(), lote, grades);
        gi.setLoteFabricacao(lote);
        gi.setGradeCor(item.getGradeCor());
        gi.setQuantidade(item.getQuantidadeReal());
        gi.setQuantidadeReferencia(item.getQuantidadeReferencia());
        gi.setValorUnitario(0.0d);
        gi.setItemComunicadoProducao(itemComunicado);
        gi.setCentroEstoque(itemComunicado.getCentroEstoque());
        gi.setEmpresa(empresa);
        itemComunicado.setGradeItemComunicadoProducao(grades);
        gi.setItemComunicadoProducao(itemComunicado);
        itemComunicado.setGradeItemComunicadoProducao(grades);
        // Totals are recalculated only after the grade line is filled, so they reflect the
        // quantities just set.
        helperItemComunicadoProducao.calcularTotais(itemComunicado);
        itemComunicado.setFichasTecnicas(item.getEspecificacoes());
        // The entry keeps a reference to the item it fed, so an entry can be traced to its item
        // after the call.
        item.setItemComunicadoGerado(itemComunicado);
    }

    /**
     * Matches by grade color and lot through TMethods.isEquals. When nothing matches, a new grade
     * line is appended to grades, which is the item's own list, and the caller fills it in place.
     */
    private GradeItemComunicadoProducao getGradeItemComunicado(GradeCor gradeCor, LoteFabricacao lote, List<GradeItemComunicadoProducao> grades) {
        Optional<GradeItemComunicadoProducao> found = grades.stream()
                .filter(i -> TMethods.isEquals(i.getGradeCor(), gradeCor) && TMethods.isEquals(i.getLoteFabricacao(), lote)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        GradeItemComunicadoProducao gi = new GradeItemComunicadoProducao();
        grades.add(gi);
        return gi;
    }

    /**
     * Runs only when the line order carries a third-party invoice grade. If several entries match,
     * the last one is used. The value is unit cost times quantity, for example cost 2.5 and
     * quantity 4 give 10.
     */
    private void setOutrosCustos(ItemComunicadoProducao i, TempOSLinhaResultado temp) {
        if (temp.getSubOS().getOrdemServicoProdLinhaProd().getGradeItemNotaTerceiros() != null) {
            ItemComProdOutrosCustos aux = null;
            for (ItemComProdOutrosCustos o : i.getItensOutrosCustos()) {
                if (TMethods.isEquals(o.getGradeItemNFTerceirosOrigem(), temp.getSubOS().getOrdemServicoProdLinhaProd().getGradeItemNotaTerceiros())) {
                    aux = o;
                }
            }
            if (aux == null) {
                aux = new ItemComProdOutrosCustos();
                i.getItensOutrosCustos().add(aux);
            }
            aux.setGradeItemNFTerceirosOrigem(temp.getSubOS().getOrdemServicoProdLinhaProd().getGradeItemNotaTerceiros());
            aux.setItemComunicadoProducao(i);
            aux.setDataReferencia(aux.getGradeItemNFTerceirosOrigem().getDataEntradaSaida());
            aux.setQuantidade(aux.getGradeItemNFTerceirosOrigem().getQuantidade());
            aux.setValor(aux.getGradeItemNFTerceirosOrigem().getValorCusto() * aux.getGradeItemNFTerceirosOrigem().getQuantidade());
        }
    }
}
