/*
 * Works on one purchase order stored by build and fills derived fields on it in place. Item
 * quantity per product, the observation copied from the quotation, e-mail addresses gathered from
 * purchase needs, item sequence numbers, and the longest delivery term all come from walking the
 * order's item list. Every public method after build reads or changes that stored order, so build
 * must come first. The order sits in a field of a Spring bean with no scope annotation, so all
 * callers of the instance share it.
 */
package com.fenrevio.basementorservice.helpers.impl.ordemcompra;

import com.fenrevio.basementor.model.vo.EmailGrupoNecCompra;
import com.fenrevio.basementor.model.vo.EmailsOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraNecCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.function.Predicate;

import org.springframework.stereotype.Component;

@Component
public class HelperOrdemCompra implements AbstractHelper<OrdemCompra> {

    private OrdemCompra ordemCompra;

    @Override
    public OrdemCompra get() {
        return this.ordemCompra;
    }

    @Override
    public HelperOrdemCompra build(OrdemCompra data) {
        this.ordemCompra = data;
        return this;
    }

    /**
     * Sums quantidadeTotal over items whose product identifier matches, and skips items without a
     * product. A null id gives 0.0. For example, items for product 5 with 2.0 and 3.0 and one for
     * product 7 with 1.0 give 5.0 for product 5.
     */
    public Double calcularQuantidadeProduto(Long produto) {
        Double quantidade = 0.0;
        if (produto == null) {
            return quantidade;
        }

        for (ItemOrdemCompra i : this.ordemCompra.getItemOrdemCompra()) {
            if (i.getProduto() != null
                    && ToolMethods.isEquals(i.getProduto().getIdentificador(), produto)) {
                quantidade = quantidade + i.getQuantidadeTotal();
            }
        }
        return quantidade;
    }

    /**
     * Without a quotation, any existing observation on the order is kept as it is.
     */
    public void setarObservacao() {
        if(!TMethods.isNull(this.ordemCompra.getCotacaoCompra())) {
            this.ordemCompra.setObservacao(this.ordemCompra.getCotacaoCompra().getObservacao());
        }
    }

    /**
     * Gathers each e-mail from the groups of every purchase need linked to every item.
     */
    public void setarEmails(){

        for (ItemOrdemCompra item : this.ordemCompra.getItemOrdemCompra()) {
            for (ItemOrdemCompraNecCompra itemNecCompra : item.getItemOrdemCompraNecCompra()) {
                for (EmailGrupoNecCompra eg : itemNecCompra.getNecessidadeCompra().getEmailGrupoNecCompra()) {
                    Predicate<EmailsOrdemCompra> emailJaExiste = e -> e.getEmail().equals(eg.getEmail());
                    // Each new address goes into the order's list right away. A repeat later in
                    // the same pass then matches it and is skipped, so two needs sharing one
                    // address add it once.
                    if(!this.ordemCompra.getEmailsOrdemCompra().stream().anyMatch(emailJaExiste)){
                        EmailsOrdemCompra o = new EmailsOrdemCompra();
                        o.setOrdemCompra(this.ordemCompra);
                        o.setEmail(eg.getEmail());
                        this.ordemCompra.getEmailsOrdemCompra().add(o);
                    }
                }
            }
        }
    }

    /**
     * Gives items their sequence numbers, either all of them or only unsaved ones, depending on
     * the purchase option.
     */
    public void setarNrSequencial(OpcoesCompraSuprimentos opcoesCompra) {
        List<ItemOrdemCompra> itens = ordemCompra.getItemOrdemCompra();
        // When the option is on, the list is renumbered 1..n in its current order, overwriting any
        // earlier numbers.
        if (TMethods.isAffirmative(opcoesCompra.getAlterarNrSeqItemCompraNaEdicao())) {
            for (int i = 1; i <= itens.size(); i++) {
                itens.get(i - 1).setNrSequencial(i);
            }
        } else {
            // Otherwise saved items keep their numbers. Unsaved items, meaning those with a null
            // identifier, get numbers only if they have none or zero.
            Boolean existeItensNaoSalvos = verificaItensNaoSalvos(itens);
            if (existeItensNaoSalvos) {
                Integer maiorNrSeq = getMaiorNrSequencialItem(itens);
                for (ItemOrdemCompra item : itens) {
                    // Numbers continue from the highest one already present. With saved items 1
                    // and 3 and two new items without a number, the new items get 4 and 5. An
                    // unsaved item that already has a non-zero number keeps it.
                    if (TMethods.isNull(item.getIdentificador()) && (TMethods.isNull(item.getNrSequencial()) || item.getNrSequencial() == 0)) {
                        item.setNrSequencial(++maiorNrSeq);
                    }
                }
            }
        }
    }

    private Boolean verificaItensNaoSalvos(List<ItemOrdemCompra> itens) {
        Boolean existeItensNaoSalvos = false;
        for (ItemOrdemCompra item : itens) {
            if (TMethods.isNull(item.getIdentificador())) {
                existeItensNaoSalvos = true;
                break;
            }
        }
        return existeItensNaoSalvos;
    }

    /**
     * Starts at 0 and skips null numbers, so an empty list or one without numbers gives 0.
     */
    private Integer getMaiorNrSequencialItem(List<ItemOrdemCompra> itens) {
        Integer nrSeq = 0;
        for (ItemOrdemCompra item : itens) {
            if (!TMethods.isNull(item.getNrSequencial())) {
                if (item.getNrSequencial() > nrSeq) {
                    nrSeq = item.getNrSequencial();
                }
            }
        }
        return nrSeq;
    }

    /**
     * Stores the largest item delivery term on the order, or 0 when no item has a term.
     */
    public void setarPrazoMaximoEntItens(OpcoesCompraSuprimentos opCompra) {
        Long value = 0L;
        for (ItemOrdemCompra item : ordemCompra.getItemOrdemCompra()) {
            if (!TMethods.isNull(item.getPrazoEntrega())) {
                if (item.getPrazoEntrega() > value) {
                    value = item.getPrazoEntrega();
                }
            }
        }
        ordemCompra.setPrazoMaxEntregaItens(value);
        // When the option is on, the text term becomes the day gap between expected arrival and
        // emission. Math.abs drops the sign, so a 10-day gap reads "10 Dia(s)" whichever date is
        // later.
        if (TMethods.isAffirmative(opCompra.getUsarDtEmissaoPrevChegada())) {
            Long qtd = ToolDate.difBetweenDatesInDays(ordemCompra.getDataPrevChegada(), ordemCompra.getDataEmissao());
            ordemCompra.setPrazoEntrega(Math.abs(qtd) + " Dia(s)");
        }
    }
}
