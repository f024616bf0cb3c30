/*
 * Manages product kits: it normalises a kit before it is saved, adds items built from colour-grid
 * ids, computes an item's gross and net weight, and replaces an item's quantity with the result of
 * a dynamic conversion expression. Grid entries and converters are fetched through their own
 * services with getOrThrow, so an unknown id surfaces as ExceptionObjNotFound. The helper methods
 * change the objects passed in and return them without saving anything.
 */
package com.fenrevio.basementorservice.service.impl.kitprodutos;

import com.fenrevio.basementor.model.vo.ConversorExpressoesDinamico;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemKitProd;
import com.fenrevio.basementor.model.vo.KitProdutos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoKitProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.conversorexpressoesdinamico.ServiceConversorExpressoesDinamicoImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementortools.model.string.StringToken;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceKitProdutosImpl extends ServiceGenericEntityImpl<KitProdutos, Long, DaoKitProdutosImpl> {

    private final ServiceGradeCorImpl serviceGradeCor;
    private final ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico;

    @Autowired
    public ServiceKitProdutosImpl(DaoKitProdutosImpl dao,
                                  ServiceGradeCorImpl serviceGradeCor,
                                  ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceConversorExpressoesDinamico = serviceConversorExpressoesDinamico;
    }

    @Override
    public KitProdutos beforeSave(KitProdutos vo) {
        // The code is trimmed and the description is upper-cased with the default locale. Values
        // that fail isStrWithData are left as they are.
        if (isStrWithData(vo.getCodigoKit())) {
            vo.setCodigoKit(vo.getCodigoKit().trim());
        }
        if (isStrWithData(vo.getDescricao())) {
            vo.setDescricao(vo.getDescricao().toUpperCase());
        }
        // Each item gets its back-reference set to this kit before the base class handles the
        // save, so items added without it still point to their owner.
        if (isWithData(vo.getItensKitProdutos())) {
            for (ItemKitProd itemKit : vo.getItensKitProdutos()) {
                itemKit.setKitProdutos(vo);
            }
        }
        return super.beforeSave(vo);
    }

    public KitProdutos buildItemKitProdutos(KitProdutos kitProdutos, Long[] idGradeCor) throws ExceptionObjNotFound {
        if (isNotNull(kitProdutos) && isNotNull(idGradeCor) && isNotNull(idGradeCor)
                && idGradeCor.length > 0) {
            // Ids are resolved one by one. If one is not found, the exception stops the loop and
            // any items already appended stay in the kit's list. New items carry only their grid
            // entry.
            for (Long idGrade : idGradeCor) {
                GradeCor gradeCor = serviceGradeCor.getOrThrow(idGrade);
                ItemKitProd itemKitProd = new ItemKitProd();
                itemKitProd.setGradeCor(gradeCor);
                kitProdutos.getItensKitProdutos().add(itemKitProd);
            }
        }
        return kitProdutos;
    }

    public ItemKitProd atualizarValoresItem(ItemKitProd itemKit) {
        if (isNotNull(itemKit)) {
            // Weights come from the product reached through the grid entry. For example, unit
            // weight 2.0, packaging 0.5 and quantity 4 give gross (2.0 + 0.5) * 4 = 10.0 and net
            // 2.0 * 4 = 8.0.
            Double pesoUnitarioProduto = itemKit.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario();
            Double pesoEmbalagemProduto = itemKit.getGradeCor().getProdutoGrade().getProduto().getPesoEmbalagem();
            Double pesoBrutoItem = (pesoUnitarioProduto + pesoEmbalagemProduto) * itemKit.getQuantidade();
            Double pesoLiquidoItem = pesoUnitarioProduto * itemKit.getQuantidade();
            itemKit.setPesoBruto(pesoBrutoItem);
            itemKit.setPesoLiquido(pesoLiquidoItem);
        }
        return itemKit;
    }

    public ItemKitProd converterQuantidadeItemKitByIdConversor(ItemKitProd itemKit, Long idConversor) throws ExceptionObjNotFound, ExceptionInvalidData {
        ConversorExpressoesDinamico conversor = serviceConversorExpressoesDinamico.getOrThrow(idConversor);
        // Passes null in place of custom tokens, unlike the token variant below, and the current
        // quantity is overwritten with the result.
        Double quantidadeConvertida = serviceConversorExpressoesDinamico.getResultadoExpressao(conversor, null, itemKit);
        itemKit.setQuantidade(quantidadeConvertida);
        return itemKit;
    }

    public ItemKitProd converterQuantidadeItemKitTokenPersonalizadoByIdConversor(ItemKitProd itemKit, List<StringToken> tokens, Long idConversor) throws ExceptionValidacaoDados, ExceptionInvalidData, ExceptionObjNotFound {
        // Tokens are checked before the converter lookup, so an empty or null list fails with
        // ExceptionValidacaoDados even when the converter id is unknown.
        if (!isWithData(tokens)) {
            throw new ExceptionValidacaoDados("E.ERP.1225.004", new Object[0]);
        }
        ConversorExpressoesDinamico conversor = serviceConversorExpressoesDinamico.getOrThrow(idConversor);
        Double quantidaConvertida = serviceConversorExpressoesDinamico.getResultadoExpressao(conversor, tokens, itemKit);
        itemKit.setQuantidade(quantidaConvertida);
        return itemKit;
    }
}
