/*
 * Decides whether a third-party invoice must wait for conference and, when it must, holds back the
 * invoice's effects in place: its titles become provisioned, its grade lines skip physical stock
 * movement, its fiscal book entries are cancelled and its integration is dropped.
 * bloquearNFParaConferencia makes that decision from the purchasing options and the invoice's
 * releases, and avaliarNFParaConferencia applies the effects only after it returns true.
 * validaProdutoSemTipoConferenciaInNFT lists the products that lack a conference type when
 * conference follows the product register. calcularResumoAvaItens groups quality-release answers
 * into per-question scores. Every method is static and keeps no state between calls.
 */
package com.fenrevio.basementorservice.components.conferencianfterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.confnfterceiros.EnumConstConfereciaNFTerceiros;
import com.fenrevio.basementor.constants.enums.confnfterceiros.EnumConstTipoConfNFTercItens;
import com.fenrevio.basementor.constants.enums.relacionamentopessoa.EnumConstTipoConfNFProduto;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.ConfNFTercResAvaItens;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.ItemLiberacaoNFTerceirosQualidade;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompConferenciaNFTerceiros {
    
    /**
     * Changes the invoice only when bloquearNFParaConferencia returns true. If the
     * only-selected-releases option is null or NAO, all three effects apply. If it is SIM, each
     * effect applies only when its own release option is SIM. Any other value changes nothing.
     */
    public static void avaliarNFParaConferencia(NotaFiscalTerceiros vo, OpcoesCompraSuprimentos op){
        if (bloquearNFParaConferencia(vo, op)) {
            if ((op.getUtilizarSomenteLibSel() != null) && (!op.getUtilizarSomenteLibSel().equals(EnumConstantsMentorSimNao.NAO.getValue()))) {
                if (op.getUtilizarSomenteLibSel().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    if (op.getLiberacaoFinanceiro() != null && op.getLiberacaoFinanceiro().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                        // The financial release makes every title of every payment entry
                        // provisioned.
                        for (InfPagamentoNfTerceiros inf: vo.getInfPagamentoNfTerceiros()) {
                            for (Titulo t: inf.getTitulos()) {
                                t.setProvisao(EnumConstTituloProvReal.PROVISIONADO.getValue());
                            }
                        }
                    }
                    // The stock release stops physical movement on every grade line of every item.
                    if (op.getLiberacaoEstoque() != null && op.getLiberacaoEstoque().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                        for (ItemNotaTerceiros i: vo.getItemNotaTerceiros()) {
                            for (GradeItemNotaTerceiros gr: i.getGrade()) {
                                gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                            }
                        }
                    }
                    if (op.getLiberacaoFiscal() != null && op.getLiberacaoFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                        for (LivroFiscal lv: vo.getLivrosFiscais()) {
                            lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
                        }
                        // Clearing the integration goes with cancelling the books in both
                        // branches, so the fiscal effect is always taken as a whole.
                        vo.setIntegracaoNotaTerceiros(null);
                    }
                }
            } else {
                for (InfPagamentoNfTerceiros inf: vo.getInfPagamentoNfTerceiros()) {
                    for (Titulo t: inf.getTitulos()) {
                        t.setProvisao(EnumConstTituloProvReal.PROVISIONADO.getValue());
                    }
                }
                for (ItemNotaTerceiros i: vo.getItemNotaTerceiros()) {
                    for (GradeItemNotaTerceiros gr: i.getGrade()) {
                        gr.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
                    }
                }
                for (LivroFiscal lv: vo.getLivrosFiscais()) {
                    lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
                }
                vo.setIntegracaoNotaTerceiros(null);
            }
        }
    }

    /**
     * Returns false when either argument is null, or when the conference option is null or set to
     * NAO_CONFERIR. Otherwise it returns true at the first condition met, tested in the order
     * below.
     */
    public static boolean bloquearNFParaConferencia(NotaFiscalTerceiros vo, OpcoesCompraSuprimentos op) {
        if ((op != null) && (vo != null)) {
            if (op.getConferirNFTerceiros() != null && op.getConferirNFTerceiros() != EnumConstConfereciaNFTerceiros.NAO_CONFERIR.value) {
                // Any one of the stock, financial, fiscal or quality releases marked conferida SIM
                // is enough. A release that is null is skipped.
                if (vo.getLiberacaoNFTerceiros() != null && (
                        (vo.getLiberacaoNFTerceiros().getLiberacaoEstoque() != null && vo.getLiberacaoNFTerceiros().getLiberacaoEstoque().getConferida().equals(EnumConstantsMentorSimNao.SIM.getValue())) ||
                                (vo.getLiberacaoNFTerceiros().getLiberacaoFinanceira() != null && vo.getLiberacaoNFTerceiros().getLiberacaoFinanceira().getConferida().equals(EnumConstantsMentorSimNao.SIM.getValue())) ||
                                (vo.getLiberacaoNFTerceiros().getLiberacaoFiscal() != null && vo.getLiberacaoNFTerceiros().getLiberacaoFiscal().getConferida().equals(EnumConstantsMentorSimNao.SIM.getValue())) ||
                                (vo.getLiberacaoNFTerceiros().getLiberacaoQualidade() != null && vo.getLiberacaoNFTerceiros().getLiberacaoQualidade().getConferida().equals(EnumConstantsMentorSimNao.SIM.getValue())))) {
                    return true;
                } else {
                    // With conference of all items, the invoice is blocked whatever its products
                    // are.
                    if (op.getTipoConfNFTerceirosItens() == EnumConstTipoConfNFTercItens.CONFERIR_TODOS_ITENS.value) {
                        return true;
                    } else {
                        // Otherwise only a product whose own conference type is CONFERIR blocks. A
                        // product with no type does not block, and an invoice with no items
                        // returns false.
                        for (ItemNotaTerceiros it : vo.getItemNotaTerceiros()) {
                            if (it.getProduto().getTipoConfNFTerceirosProduto() != null && it.getProduto().getTipoConfNFTerceirosProduto().getTipo() == EnumConstTipoConfNFProduto.CONFERIR.value) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns an empty builder, meaning no error, unless conference is on and item conference is
     * CONF_CADASTRO_PROD. In that case it adds one newline-ended message per item whose product
     * has no conference type. For example, three items where two products lack a type give two
     * lines. A product repeated in two items is reported twice.
     */
    public static StringBuilder validaProdutoSemTipoConferenciaInNFT(NotaFiscalTerceiros notaTerceiros, OpcoesCompraSuprimentos opcoesCompra) {
        if (!ToolMethods.isEquals(opcoesCompra, null) && !ToolMethods.isEquals(opcoesCompra.getConferirNFTerceiros(), null)
                && !ToolMethods.isEquals(opcoesCompra.getConferirNFTerceiros(), Short.valueOf(EnumConstConfereciaNFTerceiros.NAO_CONFERIR.value))) {
            if (!ToolMethods.isEquals(opcoesCompra.getTipoConfNFTerceirosItens(), Short.valueOf(EnumConstTipoConfNFTercItens.CONF_CADASTRO_PROD.value))) {
                return new StringBuilder();
            }
            StringBuilder error = new StringBuilder();
            notaTerceiros.getItemNotaTerceiros().forEach(i -> {
                if (ToolMethods.isEquals(i.getProduto().getTipoConfNFTerceirosProduto(), null)) {
                    error.append("O produto ").append(i.getProduto().toString().toUpperCase()).append(" não possui Tipo de Conferência.\n");
                }
            });
            return error;
        }
        return new StringBuilder();
    }
    
    
    /**
     * **************************************************************
     * Script para Resumo Avaliação das Liberações Qualidades
     * Nota Faisl de Terceiros Items Conferidos
     *********************************************************
     */
    public static List<ConfNFTercResAvaItens> calcularResumoAvaItens(List<ItemLiberacaoNFTerceirosQualidade> itensLiberacao){
        
        // The whole summary is built by calcularResAva. The input list is only read.
        return calcularResAva(itensLiberacao);
        
    }

    /**
     * Builds one summary entry per distinct technical-sheet item and keeps the entries in
     * first-seen order. Each accepted answer adds one interaction, its value to the achieved score
     * and the item's maximum to the possible score. The average is set only after every answer has
     * been counted.
     */
    private static List<ConfNFTercResAvaItens> calcularResAva(List<ItemLiberacaoNFTerceirosQualidade> itensConf){
        List<ConfNFTercResAvaItens> ret = new LinkedList<>();
        itensConf.forEach(item->{
            
            item.getInfAdicionalItemConfNFTerc()
                .getItemInfAdicionalItemConfNFe()
                .forEach(inf->{
                    // An answer counts only if it has a sheet item and a non-empty value, the item
                    // is part of the analysis (flag null or 1), and the item's type code is 3, 4,
                    // 5 or 6.
                    if(inf.getItensModeloFichaTecnica()!=null 
                            && inf.getValor()!=null && inf.getValor().length() > 0 
                            && (inf.getItensModeloFichaTecnica().getItemCompoeAnalise()==null 
                            || inf.getItensModeloFichaTecnica().getItemCompoeAnalise()==1)
                            && (inf.getItensModeloFichaTecnica().getTipoItemFichaTecnica().getCodigo().equals((short) 4) ||
                                inf.getItensModeloFichaTecnica().getTipoItemFichaTecnica().getCodigo().equals((short) 3) ||
                                inf.getItensModeloFichaTecnica().getTipoItemFichaTecnica().getCodigo().equals((short) 5)||
                                inf.getItensModeloFichaTecnica().getTipoItemFichaTecnica().getCodigo().equals((short) 6))){
                        // Entries are matched by equals on the sheet item with a linear search, so
                        // each item gets one entry however many answers it has.
                        Optional<ConfNFTercResAvaItens> found =  
                           ret.stream()
                                  .filter(i->i.getIteModeloFichaTecnica()
                                         .equals(inf.getItensModeloFichaTecnica())
                                  ).findFirst();
                        ConfNFTercResAvaItens current;
                        if(found.isPresent()){
                            current = found.get();
                            current.setNrInteracoes(current.getNrInteracoes()+1);
                        }else{ 
                            current = new ConfNFTercResAvaItens();
                            current.setIteModeloFichaTecnica(inf.getItensModeloFichaTecnica());
                            current.setNrInteracoes(1);
                            ret.add(current);
                        }
                        // Double.valueOf throws NumberFormatException for a value that is not
                        // numeric, and that aborts the whole summary.
                        current.setPontuacaoAlcancada(current.getPontuacaoAlcancada()+Double.valueOf(inf.getValor()));
                        current.setPontuacaoPossivel(current.getPontuacaoPossivel()+inf.getItensModeloFichaTecnica().getValorMaximo());
                        // Efficiency is recomputed from the running totals after each answer. The
                        // check avoids dividing by a zero possible score; while that score stays
                        // at or below zero, the efficiency keeps its previous value.
                        if(current.getPontuacaoPossivel() > 0){
                            current.setEficiencia((current.getPontuacaoAlcancada()/current.getPontuacaoPossivel())*100);
                        }
                    }
                });
        });
        // Example: answers "8" and "6" on one item with maximum 10, with totals starting at zero,
        // give 2 interactions, achieved 14, possible 20, efficiency 70 and average 7.
        ret.forEach(item->item.setPontuacaoMedia(item.getPontuacaoAlcancada()/item.getNrInteracoes()));
        return ret;
    }
    
}
