/*
 * Spring service for ProdutosSimilares groups that loads the groups of a product within a company
 * and turns their items into a flat list of substitute entries. Before saving, beforeSave points
 * every ProdutosSimilaresEmp and ProdutosSimilaresItens child back at its group.
 * getProdutosSubstitutos walks groups, items, each item's product grades and each grade's colors.
 * It emits one DTOProdutoSubstituto per color, skipping items whose product equals the one asked
 * about.
 */
package com.fenrevio.basementorservice.service.impl.produtossimilares;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.ProdutosSimilares;
import com.fenrevio.basementor.model.vo.ProdutosSimilaresItens;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoProdutosSimilaresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.produto.web.DTOProdutoSubstituto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProdutosSimilaresImpl extends ServiceGenericEntityImpl<ProdutosSimilares, Long, DaoProdutosSimilaresImpl> {

    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Autowired
    public ServiceProdutosSimilaresImpl(DaoProdutosSimilaresImpl genericDao) {
        super(genericDao);
    }

    public List<ProdutosSimilares> get(Produto prod, Empresa empresa) {
        return getDao().get(prod, empresa);
    }

    public ProdutosSimilares getOne(Produto prod, Empresa empresa) {
        return getDao().getOne(prod, empresa);
    }

    @Override
    public ProdutosSimilares beforeSave(ProdutosSimilares vo) {
        // Each child list may be null and is skipped then; present children get their parent
        // reference set to this group.
        if (vo.getProdutosSimilaresEmp() != null) {
            vo.getProdutosSimilaresEmp()
                    .forEach(it -> it.setProdutosSimilares(vo));
        }
        if (vo.getProdutosSimilaresItens() != null) {
            vo.getProdutosSimilaresItens()
                    .forEach(it -> it.setProdutosSimilares(vo));
        }
        return vo;
    }

    public List<DTOProdutoSubstituto> getProdutosSubstitutos(Long produto, Empresa empresa) throws ExceptionObjNotFound {
        // Loads the product by id through getOrThrow, which declares ExceptionObjNotFound, then
        // builds the list from the loaded product.
        Produto vo = serviceProduto.getOrThrow(produto);
        return getProdutosSubstitutos(vo, empresa);
    }

    public List<DTOProdutoSubstituto> getProdutosSubstitutos(Produto produto, Empresa empresa) {
        // Returns an empty list when there are no groups, items, grades or colors, never null.
        List<DTOProdutoSubstituto> ret = new ArrayList<>();
        List<ProdutosSimilares> produtosSubstitutos = get(produto, empresa);
        if (TMethods.isWithData(produtosSubstitutos)) {
            for (ProdutosSimilares ps : produtosSubstitutos) {
                if (TMethods.isWithData(ps.getProdutosSimilaresItens())) {
                    for (ProdutosSimilaresItens psi : ps.getProdutosSimilaresItens()) {
                        // Items with no product or a product without grades add nothing.
                        if (!isNull(psi.getProduto()) && TMethods.isWithData(psi.getProduto().getGradesProduto())) {
                            for (ProdutoGrade pg : psi.getProduto().getGradesProduto()) {
                                // Items holding the queried product itself are skipped. If a group
                                // has two items, each with one grade of three colors, the result
                                // has 6 entries, or 3 if one item is the queried product.
                                if (!isEquals(psi.getProduto(), produto)) {
                                    if (TMethods.isWithData(pg.getGradesCores())) {
                                        for (GradeCor gc : pg.getGradesCores()) {
                                            DTOProdutoSubstituto dto = new DTOProdutoSubstituto();
                                            // Product fields are read through the color's own link
                                            // to its grade and product, so that chain must be set
                                            // on each GradeCor.
                                            dto.setCodigoAuxiliarProdutoSimilar(gc.getProdutoGrade().getProduto().getCodigoAuxiliar());
                                            dto.setIdentificadorProdutoSimilar(gc.getProdutoGrade().getProduto().getIdentificador());
                                            dto.setNomeProdutoProdutoSimilar(gc.getProdutoGrade().getProduto().getNome());
                                            // The product's unit of measure must be set, since its
                                            // sigla is read without a null check.
                                            dto.setUnidadeMedidaProdutoSimilar(gc.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
                                            dto.setIdentificadorGradeCor(gc.getIdentificador());
                                            // The color description is whatever GradeCor.toString
                                            // returns.
                                            dto.setDescricaoGradeCor(gc.toString());
                                            ret.add(dto);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }
}
