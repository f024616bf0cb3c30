/*
 * Holds one Bem through build/get and computes values around it and its depreciation records.
 * calcularValorCompra and bensRemovidosPorAutoreferencia read or change the built Bem, so build
 * must be called first. The depreciation methods and validarItensNotas work only on their
 * arguments. validarItensNotas also writes a message into the given WebDTOResult when items are
 * rejected.
 */
package com.fenrevio.basementorservice.helpers.impl.bem;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.BemComponenteCompra;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.depreciacaobem.web.DTODepreciacaoBemRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperBem implements AbstractHelper<Bem> {

    private Bem bem;

    @Override
    public Bem get() {
        return bem;
    }

    @Override
    public HelperBem build(Bem data) {
        this.bem = data;
        return this;
    }

    /**
     * Nets the purchase value from the component entries: CREDITO entries add and all others
     * subtract. For example, a credit of 100 and a debit of 30 give 70. When there are no
     * components, the existing valorCompra is left untouched rather than set to zero.
     */
    public void calcularValorCompra() {
        Double valorCompra = 0.0;
        if (TMethods.isWithData(bem.getComponentesProduto())) {
            for (BemComponenteCompra b : bem.getComponentesProduto()) {
                if (TMethods.isEquals(b.getDebitoCredito(), Short.valueOf(EnumLancamentoCTBGerencial.CREDITO.getValue()))) {
                    valorCompra += b.getValor();
                } else {
                    valorCompra -= b.getValor();
                }
            }
            bem.setValorCompra(valorCompra);
        }
    }

    /**
     * Each record contributes its normal plus accelerated depreciation. For example, (10 + 2) and
     * (5 + 0) give 17.0. A list with no data gives 0.0.
     */
    public Double calcularValorTotalDepreciacao(List<DepreciacaoBem> depreciacoes) {
        Double valor = 0.0;
        if (TMethods.isWithData(depreciacoes)) {
            for (DepreciacaoBem d : depreciacoes) {
                valor = valor + (d.getValorDepreciacao() + d.getValorDeprecAcelerada());
            }
        }
        return valor;
    }


    public List<DTODepreciacaoBemRes> buildDepreciacoesBem(List<DepreciacaoBem> depreciacoes) {
        List<DTODepreciacaoBemRes> ret = new ArrayList<>();
        if (TMethods.isWithData(depreciacoes)) {
            for (DepreciacaoBem db : depreciacoes) {
                DTODepreciacaoBemRes dto = new DTODepreciacaoBemRes();

                // A linked CIAP depreciation wins over a linked asset write-off. When neither is
                // present, the DTO carries only the depreciated value, with no identifier, period
                // or type.
                if (TMethods.isNotNull(db.getItemCiapDepreciacaoBaixaBem()) && TMethods.isNotNull(db.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap())) {
                    dto.setIdentificador(db.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getIdentificador());
                    dto.setPeriodo(db.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                    dto.setTipo("Depreciacao CIAP");
                } else if (TMethods.isNotNull(db.getItemCiapDepreciacaoBaixaBem()) && TMethods.isNotNull(db.getItemCiapDepreciacaoBaixaBem().getBaixaBem())) {
                    dto.setIdentificador(db.getItemCiapDepreciacaoBaixaBem().getBaixaBem().getIdentificador());
                    dto.setPeriodo(db.getItemCiapDepreciacaoBaixaBem().getBaixaBem().getDataBaixa());
                    dto.setTipo("Baixa Bens");
                }
                dto.setValorDepreciado(db.getValorDepreciacao() + db.getValorDeprecAcelerada());
                ret.add(dto);
            }
        }
        return ret;
    }

    public List<Bem> bensRemovidosPorAutoreferencia(Bem original) {
        List<Bem> bensRemovidos = new ArrayList<>();
        // Only runs for an already persisted asset (identifier above zero) with a non-null
        // original, so new assets always get an empty list.
        if (TMethods.isNotNull(this.bem.getIdentificador()) && this.bem.getIdentificador() > 0L && TMethods.isNotNull(original)) {
            for (Bem b : original.getComponentes()) {
                Boolean achou = false;
                // Compares each original component against every current one with
                // TMethods.isEquals. Originals with no match are the ones removed.
                for (Bem bb : bem.getComponentes()) {
                    if (TMethods.isEquals(b, bb)) {
                        achou = true;
                    }
                }
                if (!achou) {
                    bensRemovidos.add(b);
                }
            }
        }
        return bensRemovidos;
    }


    public List<ItemNotaTerceiros> validarItensNotas(WebDTOResult result, List<ItemNotaTerceiros> itens) {
        List<ItemNotaTerceiros> aux = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (ItemNotaTerceiros item : itens) {
            // Items whose fiscal model has a null integrarPatrimonio are dropped without being
            // listed in the message.
            if (TMethods.isNotNull(item.getModeloFiscal().getIntegrarPatrimonio())) {
                if (TMethods.isAffirmative(item.getModeloFiscal().getIntegrarPatrimonio())) {
                    aux.add(item);
                } else {
                    // Rejected models are joined as "identificador - descricao" separated by
                    // commas. For example, two rejections give "1 - A, 2 - B".
                    if (!sb.isEmpty()) {
                        sb.append(", ");
                    }
                    sb.append(item.getModeloFiscal().getIdentificador()).append(" - ").append(item.getModeloFiscal().getDescricao());
                }
            }
        }
        // The message is only set when at least one item was rejected, so an all-accepted list
        // leaves the result message as it was.
        if (!sb.isEmpty()) {
            result.setMessage(MessagesBaseMentor.getMsg("V.ERP.0411.041", new Object[]{sb.toString()}));
        }
        return aux;
    }

}
