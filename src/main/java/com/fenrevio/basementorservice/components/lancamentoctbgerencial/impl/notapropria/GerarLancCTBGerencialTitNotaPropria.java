/*
 * Builds managerial accounting entries (LancamentoCtbGerencial) for the Titulo installments of a
 * NotaFiscalPropria and appends them to each title's own entry list. Item values are first grouped
 * by PlanoContaGerencial. Each title then gets a fresh list holding its even share of the
 * invoice's not-highlighted discount, freight, insurance and accessory expense. Finally each title
 * gets one entry per account, weighted by the title's share of the total of all titles. Rounding
 * leftovers go to the last title for the not-highlighted entries and to the last account of each
 * title for the account entries.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.notapropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Has no fields; each call works only on its arguments and on the Titulo objects it changes.
 */
public class GerarLancCTBGerencialTitNotaPropria {

    /**
     * The titulos list must hold Titulo elements. Each of the four not-highlighted
     * PlanoContaGerencial arguments acts as a switch. When one is null, that kind of amount gets
     * no entry of its own and is also left out of the amounts subtracted from the account values.
     * Results are written into each title's entry list and nothing is returned.
     */
    public void criarLancamentosCTBGerencialNotaPropria(NotaFiscalPropria vo, List titulos, Empresa emp, PlanoContaGerencial planoGerencialDescontosNaoDest, PlanoContaGerencial planoGerencialFreteNaoDest, PlanoContaGerencial planoGerencialSeguroNaoDest, PlanoContaGerencial planoGerencialDespAcesNaoDest, CentroCusto centroCusto) {

        // Maps each item account to a HashMap with the keys valorTotal, valorDescontoNaoDest,
        // valorFreteNaoDest, valorSeguroNaoDest and valorDespAcesNaoDest, each summed over the
        // items of that account.
        HashMap planoContas = this.getPlanoContasNotaPropria(vo.getItensNotaPropria(), planoGerencialDescontosNaoDest, planoGerencialFreteNaoDest, planoGerencialSeguroNaoDest, planoGerencialDespAcesNaoDest);
        // This sum is the denominator of every title's weight at the valorLanc line. A zero total
        // makes those weights non-finite.
        Double valorTotalTitulos = this.getValorTotalTitulos(titulos);

        // Must run before the loop below, because it replaces each title's entry list with a new
        // ArrayList. The account entries are then appended to that same list; running it
        // afterwards would discard them.
        this.setLancamentosValoresNaoDestacadosNotaPropria(titulos, vo.getItensNotaPropria(), emp, planoGerencialDescontosNaoDest, planoGerencialFreteNaoDest, planoGerencialSeguroNaoDest, planoGerencialDespAcesNaoDest, centroCusto);

        for (Object ob : titulos) {
            Titulo t = (Titulo) ob;
            this.getValoresLancamentosGerenciaisNaoDestacadoDesconto(t);
            Set keys = planoContas.keySet();
            List<LancamentoCtbGerencial> lanc = t.getLancCtbGerencial();
            int count = 0;
            // valorAcumulado holds the rounded shares already booked for this title.
            // naoDestacadoAcumulado holds the not-highlighted shares of every account reached so
            // far, including the current one. The last-account remainder depends on both.
            double valorAcumulado = 0;
            double naoDestacadoAcumulado = 0;
            for (Object o : keys) {
                // Items with no account are grouped under a null key. That key is skipped here,
                // which is why the last-account test subtracts 2 instead of 1 when it is present.
                if (o != null) {
                    HashMap h = (HashMap) planoContas.get(o);
                    Double valorTotal = (Double) h.get("valorTotal");
                    Double valorDescontoNaoDest = (Double) h.get("valorDescontoNaoDest");
                    Double valorFreteNaoDest = (Double) h.get("valorFreteNaoDest");
                    Double valorSeguroNaoDest = (Double) h.get("valorSeguroNaoDest");
                    Double valorDespNaoAcesNaoDest = (Double) h.get("valorDespAcesNaoDest");

                    // The net not-highlighted amount of this account is split evenly across the
                    // titles. For example, frete 30 and desconto 10 over 2 titles gives (30 - 10) /
                    // 2 = 10, and desconto 10 alone gives -5.
                    Double naoDestacado = (valorFreteNaoDest + valorSeguroNaoDest + valorDespNaoAcesNaoDest - valorDescontoNaoDest) / titulos.size();
                    naoDestacadoAcumulado += naoDestacado;

                    //Valor do lançamento para a conta gerencial
                    Double valorConta = valorTotal - naoDestacado;

                    String historico = "Titulo/Parcela: " + t.getNumParcTituloEstnota() + "" + ". Pessoa: " + t.getPessoa().getNome();
                    // Example with titles 60 and 40 (total 100), accounts A with 70 and B with 30,
                    // and nothing not-highlighted. For the title 60, A gets 0.6 × 70 = 42, and B,
                    // being last, gets |60 − 42 − 0| = 18.
                    Double valorLanc = ToolFormatter.arrredondarNumero((t.getValor() / valorTotalTitulos) * valorConta, 2);
                    Double valorLancGer = 0D;
                    // The last account of each title takes the remainder instead of its rounded
                    // share: the title value, minus what earlier accounts took, minus the
                    // not-highlighted shares of all accounts. HashMap iteration order is not
                    // defined, so which account absorbs this difference can vary.
                    if (count == planoContas.size() - (planoContas.containsKey(null) ? 2 : 1)) {
                        valorLancGer = Math.abs(t.getValor() - valorAcumulado - naoDestacadoAcumulado);
                    } else {
                        valorLancGer = valorLanc;
                    }
                    valorAcumulado += valorLanc;
                    // Account entries are DEBITO for payable titles and CREDITO otherwise. They
                    // pass null where the not-highlighted entries pass the cost center, and their
                    // historico is cut to 500 characters.
                    LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                            null,
                            t.getDataCompetencia(),
                            t.getDataVencimento(),
                            ToolMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())
                                    ? EnumLancamentoCTBGerencial.DEBITO.getValue() :
                                    EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            emp,
                            EnumConstantsMentorSimNao.NAO.getValue(), historico.length() > 500 ? historico.substring(0, 500) : historico,
                            (PlanoContaGerencial) o,
                            t.getProvisao(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                            null,
                            valorLancGer,
                            null
                    );
                    count++;
                    lanc.add(l);
                }

            }
        }
    }

    /**
     * Sums item values per account. Each not-highlighted amount counts only when both the item's
     * value and the matching account argument are non-null. Otherwise it stays 0, so an item with
     * null amounts contributes zeros.
     */
    private HashMap getPlanoContasNotaPropria(List<ItemNotaFiscalPropria> itensNota, PlanoContaGerencial planoGerencialDescontosNaoDest, PlanoContaGerencial planoGerencialFreteNaoDest, PlanoContaGerencial planoGerencialSeguroNaoDest, PlanoContaGerencial planoGerencialDespAcesNaoDest) {
        HashMap planoContas = new HashMap();
        for (ItemNotaFiscalPropria itemNotaPropria : itensNota) {
            Double vrDescontoNaoDest = 0D;
            Double vrFreteNaoDest = 0D;
            Double vrSeguroNaoDest = 0D;
            Double vrDespAcesNaoDest = 0D;
            Double valor = itemNotaPropria.getItemNotaLivroFiscal().getValorTotal();
            // This null check on the account mirrors the one that decides whether the
            // not-highlighted entry is booked at all. Without it, the account values would be
            // reduced by an amount that never gets its own entry.
            if (itemNotaPropria.getVrFreteNaoDest() != null && planoGerencialFreteNaoDest != null) {
                vrFreteNaoDest = itemNotaPropria.getVrFreteNaoDest();
            }
            if (itemNotaPropria.getVrSeguroNaoDest() != null && planoGerencialSeguroNaoDest != null) {
                vrSeguroNaoDest = itemNotaPropria.getVrSeguroNaoDest();
            }
            if (itemNotaPropria.getVrDespAcessoriaNaoDest() != null && planoGerencialDespAcesNaoDest != null) {
                vrDespAcesNaoDest = itemNotaPropria.getVrDespAcessoriaNaoDest();
            }
            if (itemNotaPropria.getVrDescontoNaoDest() != null && planoGerencialDescontosNaoDest != null) {
                vrDescontoNaoDest = itemNotaPropria.getVrDescontoNaoDest();
            }
            // Items whose account keys are equal under the key's equals/hashCode are added into
            // one map. The first item of an account creates the map with its own values.
            if (planoContas.get(itemNotaPropria.getPlanoContaGerencial()) != null) {//soma os valores
                HashMap h = (HashMap) planoContas.get(itemNotaPropria.getPlanoContaGerencial());
                h.put("valorTotal", (Double) h.get("valorTotal") + valor);
                h.put("valorDescontoNaoDest", (Double) h.get("valorDescontoNaoDest") + vrDescontoNaoDest);
                h.put("valorSeguroNaoDest", (Double) h.get("valorSeguroNaoDest") + vrSeguroNaoDest);
                h.put("valorFreteNaoDest", (Double) h.get("valorFreteNaoDest") + vrFreteNaoDest);
                h.put("valorDespAcesNaoDest", (Double) h.get("valorDespAcesNaoDest") + vrDespAcesNaoDest);
            } else {//cria um novo
                HashMap h = new HashMap();
                h.put("valorTotal", valor);
                h.put("valorDescontoNaoDest", vrDescontoNaoDest);
                h.put("valorSeguroNaoDest", vrSeguroNaoDest);
                h.put("valorFreteNaoDest", vrFreteNaoDest);
                h.put("valorDespAcesNaoDest", vrDespAcesNaoDest);
                planoContas.put(itemNotaPropria.getPlanoContaGerencial(), h);
            }
        }
        return planoContas;
    }

    /**
     * Totals each not-highlighted amount over all items, whatever their account. Each total is
     * split evenly over the titles, giving one entry per kind per title, and only when the total
     * is positive and its account argument is non-null.
     */
    private void setLancamentosValoresNaoDestacadosNotaPropria(List titulos, List itensNotaPropria, Empresa emp, PlanoContaGerencial planoGerencialDescontosNaoDest, PlanoContaGerencial planoGerencialFreteNaoDest, PlanoContaGerencial planoGerencialSeguroNaoDest, PlanoContaGerencial planoGerencialDespAcesNaoDest, CentroCusto centroCusto) {
        Double valorDescontoNaoDest = 0D;
        Double valorFreteNaoDest = 0D;
        Double valorSeguroNaoDest = 0D;
        Double valorDespAcesNaoDest = 0D;
        // Elements that are not ItemNotaFiscalPropria are ignored, as are null amounts.
        for (Object o : itensNotaPropria) {
            if (o instanceof ItemNotaFiscalPropria) {
                ItemNotaFiscalPropria itemNotaPropria = (ItemNotaFiscalPropria) o;
                if (itemNotaPropria.getVrFreteNaoDest() != null) {
                    valorFreteNaoDest = valorFreteNaoDest + itemNotaPropria.getVrFreteNaoDest();
                }
                if (itemNotaPropria.getVrSeguroNaoDest() != null) {
                    valorSeguroNaoDest = valorSeguroNaoDest + itemNotaPropria.getVrSeguroNaoDest();
                }
                if (itemNotaPropria.getVrDespAcessoriaNaoDest() != null) {
                    valorDespAcesNaoDest = valorDespAcesNaoDest + itemNotaPropria.getVrDespAcessoriaNaoDest();
                }
                if (itemNotaPropria.getVrDescontoNaoDest() != null) {
                    valorDescontoNaoDest = valorDescontoNaoDest + itemNotaPropria.getVrDescontoNaoDest();
                }
            }
        }
        int qtdeTitulos = titulos.size();
        Double vrAcumuladoDesconto = 0D;
        Double vrAcumuladoFrete = 0D;
        Double vrAcumuladoSeguro = 0D;
        Double vrAcumuladoDespAces = 0D;
        // Starts at 1 so that count equals qtdeTitulos exactly on the last title, which takes the
        // remainder.
        int count = 1;
        for (Object o : titulos) {

            Titulo t = (Titulo) o;
            // Any entries the title held before are dropped here.
            t.setLancCtbGerencial(new ArrayList<LancamentoCtbGerencial>());
            if (valorDescontoNaoDest > 0 && planoGerencialDescontosNaoDest != null) {

                // Example: a discount of 10 over 3 titles gives 3.33 and 3.33, then the last title
                // gets |10 − 6.66| = 3.34, so the parts add up to 10.
                Double valorLanc = ToolFormatter.arrredondarNumero((valorDescontoNaoDest / qtdeTitulos), 2);

                if (count == qtdeTitulos) {
                    valorLanc = Math.abs(valorDescontoNaoDest - vrAcumuladoDesconto);
                }
                vrAcumuladoDesconto += valorLanc;
                String historico = "Lancamento referente ao desconto nao destacado do Titulo/Parcela: "
                        + t.getNumParcTituloEstnota() + "" +
                        ". Pessoa: " + t.getPessoa().getNome();
                // The discount is passed as DEBITO and the other three kinds as CREDITO. The side
                // actually booked is decided from the title's pagRec in
                // getLancamentoCtbGerencialValoresNaoDestacados.
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp,
                        planoGerencialDescontosNaoDest, EnumLancamentoCTBGerencial.DEBITO.getValue(), centroCusto));
            }

            if (valorFreteNaoDest > 0 && planoGerencialFreteNaoDest != null) {

                Double valorLanc = ToolFormatter.arrredondarNumero((valorFreteNaoDest / qtdeTitulos), 2);

                if (count == qtdeTitulos) {
                    valorLanc = Math.abs(valorFreteNaoDest - vrAcumuladoFrete);
                }

                vrAcumuladoFrete += valorLanc;
                String historico = "Lancamento referente ao frete nao destacado do Titulo/Parcela: " + t.getNumParcTituloEstnota() + "" +
                        ". Pessoa: " + t.getPessoa().getNome();
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp,
                        planoGerencialFreteNaoDest, EnumLancamentoCTBGerencial.CREDITO.getValue(), centroCusto));
            }

            if (valorSeguroNaoDest > 0 && planoGerencialSeguroNaoDest != null) {

                Double valorLanc = ToolFormatter.arrredondarNumero((valorSeguroNaoDest / qtdeTitulos), 2);
                if (count == qtdeTitulos) {
                    valorLanc = Math.abs(valorSeguroNaoDest - vrAcumuladoSeguro);
                }
                vrAcumuladoSeguro += valorLanc;
                String historico = "Lancamento referente ao seguro nao destacado do Titulo/Parcela: "
                        + t.getNumParcTituloEstnota() + "" +
                        ". Pessoa: " + t.getPessoa().getNome();
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp,
                        planoGerencialSeguroNaoDest, EnumLancamentoCTBGerencial.CREDITO.getValue(), centroCusto));
            }

            if (valorDespAcesNaoDest > 0 && planoGerencialDespAcesNaoDest != null) {

                Double valorLanc = ToolFormatter.arrredondarNumero((valorDespAcesNaoDest / qtdeTitulos), 2);

                if (count == qtdeTitulos) {
                    valorLanc = Math.abs(valorDespAcesNaoDest - vrAcumuladoDespAces);
                }
                vrAcumuladoDespAces += valorLanc;
                String historico = "Lancamento referente a despesa acessoria nao destacada do Titulo/Parcela: " + t.getNumParcTituloEstnota() + "" + ". Pessoa: " + t.getPessoa().getNome();
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp,
                        planoGerencialDespAcesNaoDest, EnumLancamentoCTBGerencial.CREDITO.getValue(), centroCusto));
            }
            count++;
        }
    }

    /**
     * Turns the requested side into the booked side. For payable titles the side is inverted, so a
     * discount becomes CREDITO and freight becomes DEBITO. For receivable titles it is kept. Any
     * other pagRec leaves the side null.
     */
    private LancamentoCtbGerencial getLancamentoCtbGerencialValoresNaoDestacados(Titulo t, Double valor, String historico,
                                                                                 Empresa emp, PlanoContaGerencial planoGerencial, Short debCred,
                                                                                 CentroCusto centroCusto) {

        Short debCredGer = null;
        if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value && debCred.equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
            debCredGer = EnumLancamentoCTBGerencial.CREDITO.getValue();
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value && debCred.equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
            debCredGer = EnumLancamentoCTBGerencial.DEBITO.getValue();
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_REC.value && debCred.equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
            debCredGer = EnumLancamentoCTBGerencial.DEBITO.getValue();
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_REC.value && debCred.equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
            debCredGer = EnumLancamentoCTBGerencial.CREDITO.getValue();
        }
        // Unlike the account entries, these carry the given centroCusto and pass the historico
        // untruncated.
        return Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null,
                t.getDataCompetencia(),
                t.getDataVencimento(),
                debCredGer,
                emp,
                EnumConstantsMentorSimNao.NAO.getValue(), historico, planoGerencial, t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), centroCusto, valor, null
        );
    }

    /**
     * Adds up the values of all titles; an empty list gives 0.
     */
    private Double getValorTotalTitulos(List titulos) {
        Double valor = 0D;
        for (Object o : titulos) {
            valor += ((Titulo) o).getValor();
        }
        return valor;
    }

    /**
     * Sums the values of the entries already on the title that sit on the credit side for payable
     * titles, or on the debit side for receivable titles. Given the side mapping above, these are
     * the not-highlighted discount entries.
     */
    private Double getValoresLancamentosGerenciaisNaoDestacadoDesconto(Titulo t) {
        Double valor = 0D;
        for (LancamentoCtbGerencial l : t.getLancCtbGerencial()) {
            if (t.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue()) && l.getDebCred().equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
                valor += l.getValor();
            } else if (t.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue()) && l.getDebCred().equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
                valor += l.getValor();
            }
        }
        return valor;
    }
}
