/*
 * Builds the managerial accounting entries for the instalment titles of an own invoice and appends
 * them to each title's entry list. The public method first groups the invoice items by managerial
 * account, with their totals and their non-highlighted discount, freight, insurance and
 * accessory-expense amounts, and sums the title values. It then rebuilds every title's list with
 * one entry for each non-highlighted kind that has a positive total and a configured account,
 * split evenly across the titles. After that it adds one entry per grouped account, sized by the
 * title's share of the grand total. In both splits the last title or account absorbs the rounding
 * remainder, so the call order matters.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Has no fields, so one instance can be reused; every result is written into the Titulo objects
 * passed in.
 */
public class GerarLancCTBGerencialTitNotaPropria {

    public GerarLancCTBGerencialTitNotaPropria() {
    }

    /**
     * The titles are changed in place and nothing is returned; each needs a pessoa, a value and
     * pagRec. Each of the four planoGerencial*NaoDest arguments turns its non-highlighted kind on
     * when it is non-null. That covers both the separate entries and the amount subtracted from
     * each account below.
     */
    public void criarLancamentosCTBGerencialNotaPropria(NotaFiscalPropria vo, List titulos, Empresa emp,
                                                        PlanoContaGerencial planoGerencialDescontosNaoDest, PlanoContaGerencial planoGerencialFreteNaoDest, PlanoContaGerencial planoGerencialSeguroNaoDest, PlanoContaGerencial planoGerencialDespAcesNaoDest,
                                                        CentroCusto centroCusto) {

        //Caso as configurações nota fiscal entrada tenham, seta os lancamentos nos titulos, sobre os valores nao destacados, sobre todos os titulos;
        //Pega todos os planos contas todos os valores, totais, descontos, frete...
        HashMap pc = getPlanoContasNotaPropria(vo.getItensNotaPropria(), planoGerencialDescontosNaoDest, planoGerencialFreteNaoDest, planoGerencialSeguroNaoDest, planoGerencialDespAcesNaoDest);
        //somando todos os titulos
        Double valorTotalTitulos = getValorTotalTitulos(titulos);

        // Must run before the loop below: it replaces each title's entry list with a new
        // ArrayList, so running it later would drop the per-account entries added there.
        setLancamentosValoresNaoDestacadosNotaPropria(titulos, vo.getItensNotaPropria(), emp, planoGerencialDescontosNaoDest, planoGerencialFreteNaoDest, planoGerencialSeguroNaoDest, planoGerencialDespAcesNaoDest, centroCusto);

        //Entre sobre todos os titulos
        for (Object ob : titulos) {
            // Each element must be a Titulo, or the cast fails.
            Titulo t = (Titulo) ob;
            //Soma os lancamentos gerenciais nao destacados da parcela
            getValoresLancamentosGerenciaisNaoDestacadoDesconto(t);
            //entra sobre todos os plano de contas origem dos produtos sobre todos os planos de contas gerenciais da nota
            //Chave é o plano conta gerencial o valor são os valores
            Set keys = pc.keySet();
            // The per-account entries are appended to the list just created for this title, after
            // its non-highlighted entries.
            List<LancamentoCtbGerencial> lanc = t.getLancCtbGerencial();
            // count, valorAcumulado and naoDestacadoAcumulado restart for each title and feed the
            // remainder rule for that title's last account.
            int count = 0;
            double valorAcumulado = 0;
            double naoDestacadoAcumulado = 0;
            for (Object o : keys) {
                // The null key collects items with no managerial account. It gets no entry and is
                // not counted, which is why the last-account test subtracts 2 when that key is
                // present.
                if (o != null) {
                    HashMap h = (HashMap) pc.get(o);
                    //Valor total.
                    Double valorTotal = (Double) h.get("valorTotal");
                    //Valor Nao destacado Desconto
                    Double valorDescontoNaoDest = (Double) h.get("valorDescontoNaoDest");
                    //Valor Nao destacado Frete
                    Double valorFreteNaoDest = (Double) h.get("valorFreteNaoDest");
                    //Valor Nao destacado Seguro
                    Double valorSeguroNaoDest = (Double) h.get("valorSeguroNaoDest");
                    //Valor Nao destacado Outras Despesas Acessorias
                    Double valorDespNaoAcesNaoDest = (Double) h.get("valorDespAcesNaoDest");
                    //Valor Nao Destacado é frete + seguro + Outras Despesas Acessorias - Desconto, dividido pela quantidade de titulos
                    Double naoDestacado = (valorFreteNaoDest + valorSeguroNaoDest + valorDespNaoAcesNaoDest - valorDescontoNaoDest) / titulos.size();
                    naoDestacadoAcumulado += naoDestacado;
                    //Valor da conta vai ser o total - Valor Nao Destacado
                    Double valorConta = valorTotal - naoDestacado;
                    //Inserindo provisao tambem
                    LancamentoCtbGerencial l = new LancamentoCtbGerencial();
                    // The title's provision/realized flag is copied to each entry it receives.
                    l.setProvRealizado(t.getProvisao());

                    //Neste caso ele Vai calcular o valor atribuido a parcela sobre o total da nota de acordo as contas Ex: 2 itens para produto 1 valor 50 conta 1 e 100 conta 2
                    Double valorLanc = ToolFormatter.arrredondarNumero(((t.getValor() / valorTotalTitulos) * valorConta), 2);
                    //Neste caso se for a ultima conta ai o valor do lancamento é = o total do titulo da parcela menos, o acumulado (que é a soma do valor do lancamento de cada conta gerencial) - o valor nao destacado para nao ficar diferenca de aredondamento
                    if (count == (pc.size() - (pc.containsKey(null) ? 2 : 1))) {
                        l.setValor(Math.abs(t.getValor() - valorAcumulado - naoDestacadoAcumulado));
                    } else {
                        l.setValor(valorLanc);
                    }

                    // Accumulated after the remainder test, so the last account's value subtracts
                    // only the earlier accounts' rounded shares.
                    valorAcumulado += valorLanc;

                    // Payable titles put account entries on the debit side; any other type,
                    // receivables included, goes on the credit side.
                    if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value) {
                        l.setDebCred(EnumLancamentoCTBGerencial.DEBITO.getValue());
                    } else {
                        l.setDebCred(EnumLancamentoCTBGerencial.CREDITO.getValue());
                    }
                    l.setHistorico("Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome());
                    // Caps the history at 500 characters, since the person's name can make it
                    // arbitrarily long.
                    if(l.getHistorico().length() > 500){
                        l.setHistorico(l.getHistorico().substring(0,500));
                    }
                    // Per-account entries carry no cost centre, unlike the non-highlighted
                    // entries, which take the centroCusto argument.
                    l.setCentroCusto(null);
                    l.setTipoLancamento((short) 0);
                    l.setPlanoContaGerencial((PlanoContaGerencial) o);
                    // The registration date comes from the title's competence date and the
                    // expected date from its due date, the same as for the non-highlighted
                    // entries.
                    l.setDataCadastro(t.getDataCompetencia());
                    l.setDataPrevista(t.getDataVencimento());
                    l.setEmpresa(emp);
                    count++;
                    lanc.add(l);
                }
            }
        }
    }

    /**
     * Groups items by managerial account into a map of account to a map with keys valorTotal,
     * valorDescontoNaoDest, valorSeguroNaoDest, valorFreteNaoDest and valorDespAcesNaoDest, each a
     * running Double sum. Items whose accounts are equal as HashMap keys share one bucket, and
     * items with no account share the null key.
     */
    private HashMap getPlanoContasNotaPropria(List<ItemNotaFiscalPropria> itensNota, PlanoContaGerencial planoGerencialDescontosNaoDest, PlanoContaGerencial planoGerencialFreteNaoDest, PlanoContaGerencial planoGerencialSeguroNaoDest, PlanoContaGerencial planoGerencialDespAcesNaoDest) {
        HashMap s = new HashMap();
        for (ItemNotaFiscalPropria itemNotaPropria : itensNota) {
            Double vrDescontoNaoDest = 0.0;
            Double vrFreteNaoDest = 0.0;
            Double vrSeguroNaoDest = 0.0;
            Double vrDespAcesNaoDest = 0.0;
            // The item amount comes from the item's fiscal-book total.
            Double valor = itemNotaPropria.getItemNotaLivroFiscal().getValorTotal();

            // A non-highlighted value counts only when the item carries it and its target account
            // was supplied. Otherwise it stays 0.0, so the caller subtracts nothing for that kind.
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

            // The first item of an account creates the bucket, and later items add to every key.
            // Example: two items of account A worth 50 and 30, with freight 5 and 0, end as
            // valorTotal 80 and valorFreteNaoDest 5.
            if (s.get(itemNotaPropria.getPlanoContaGerencial()) != null) {
                HashMap h = (HashMap) s.get(itemNotaPropria.getPlanoContaGerencial());
                h.put("valorTotal", (Double) h.get("valorTotal") + valor);
                h.put("valorDescontoNaoDest", (Double) h.get("valorDescontoNaoDest") + vrDescontoNaoDest);
                h.put("valorSeguroNaoDest", (Double) h.get("valorSeguroNaoDest") + vrSeguroNaoDest);
                h.put("valorFreteNaoDest", (Double) h.get("valorFreteNaoDest") + vrFreteNaoDest);
                h.put("valorDespAcesNaoDest", (Double) h.get("valorDespAcesNaoDest") + vrDespAcesNaoDest);
            } else {
                HashMap h = new HashMap();
                h.put("valorTotal", valor);
                h.put("valorDescontoNaoDest", vrDescontoNaoDest);
                h.put("valorSeguroNaoDest", vrSeguroNaoDest);
                h.put("valorFreteNaoDest", vrFreteNaoDest);
                h.put("valorDespAcesNaoDest", vrDespAcesNaoDest);
                s.put(itemNotaPropria.getPlanoContaGerencial(), h);
            }
        }

        return s;
    }


    /**
     * Totals each non-highlighted kind over all items and splits it evenly across the titles, one
     * entry per title and kind. Every title's lancCtbGerencial is first replaced by a new list,
     * even when no kind produces an entry.
     */
    private void setLancamentosValoresNaoDestacadosNotaPropria(List titulos, List itensNotaPropria, Empresa emp,
                                                               PlanoContaGerencial planoGerencialDescontosNaoDest,
                                                               PlanoContaGerencial planoGerencialFreteNaoDest,
                                                               PlanoContaGerencial planoGerencialSeguroNaoDest,
                                                               PlanoContaGerencial planoGerencialDespAcesNaoDest,
                                                               CentroCusto centroCusto) {

        Double valorDescontoNaoDest = 0.0;
        Double valorFreteNaoDest = 0.0;
        Double valorSeguroNaoDest = 0.0;
        Double valorDespAcesNaoDest = 0.0;


        // These totals ignore whether an account was supplied; the account check comes per kind
        // below, together with the positive-total test. Elements that are not
        // ItemNotaFiscalPropria are skipped.
        for (Object o : itensNotaPropria) {
            if (o instanceof ItemNotaFiscalPropria) {
                ItemNotaFiscalPropria itemNotaPropria = (ItemNotaFiscalPropria) o;
                if (itemNotaPropria.getVrFreteNaoDest() != null) {
                    valorFreteNaoDest += (itemNotaPropria.getVrFreteNaoDest());

                }
                if (itemNotaPropria.getVrSeguroNaoDest() != null) {
                    valorSeguroNaoDest += (itemNotaPropria.getVrSeguroNaoDest());
                }
                if (itemNotaPropria.getVrDespAcessoriaNaoDest() != null) {
                    valorDespAcesNaoDest += (itemNotaPropria.getVrDespAcessoriaNaoDest());
                }
                if (itemNotaPropria.getVrDescontoNaoDest() != null) {
                    valorDescontoNaoDest += (itemNotaPropria.getVrDescontoNaoDest());
                }
            }
        }


        // The title count drives the split. With an empty list the loop below never runs, so
        // nothing is divided.
        int qtdeTitulos = titulos.size();

        Double vrAcumuladoDesconto = 0.0;
        Double vrAcumuladoFrete = 0.0;
        Double vrAcumuladoSeguro = 0.0;
        Double vrAcumuladoDespAces = 0.0;


        // count is 1-based, so count == qtdeTitulos marks the last title, which takes the
        // remainder of each kind.
        int count = 1;
        for (Object o : titulos) {

            Titulo t = (Titulo) o;
            t.setLancCtbGerencial(new ArrayList<>());

            //Inserindo desconto nao destacado
            if (valorDescontoNaoDest > 0 && planoGerencialDescontosNaoDest != null) {

                // Example: a discount of 10.00 over 3 titles gives 3.33 and 3.33, then the third
                // gets |10.00 - 6.66| = 3.34 without rounding, so the three entries add up to the
                // total.
                Double valorLanc = ToolFormatter.arrredondarNumero((valorDescontoNaoDest / qtdeTitulos), 2);
                if (count == qtdeTitulos) {
                    valorLanc = Math.abs((valorDescontoNaoDest - vrAcumuladoDesconto));
                }
                vrAcumuladoDesconto = vrAcumuladoDesconto + valorLanc;
                String historico = "Lancamento referente ao desconto nao destacado do Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome();
                //0 - Desconto 1- Frete, Seguro e Despesa acessoria
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp, planoGerencialDescontosNaoDest, (short) 0, centroCusto));

            }

            //Inserindo Frete Nao Destacado
            if (valorFreteNaoDest > 0 && planoGerencialFreteNaoDest != null) {

                // Freight, insurance and accessory expense follow the same split but pass side 1
                // to the helper, while the discount passes side 0.
                Double valorLanc = ToolFormatter.arrredondarNumero((valorFreteNaoDest / qtdeTitulos), 2);
                if (count == qtdeTitulos) {
                    valorLanc = Math.abs((valorFreteNaoDest - vrAcumuladoFrete));
                }
                vrAcumuladoFrete = vrAcumuladoFrete + valorLanc;
                String historico = "Lancamento referente ao frete nao destacado do Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome();
                //0 - Desconto 1- Frete, Seguro e Despesa acessoria
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp, planoGerencialFreteNaoDest, (short) 1, centroCusto));

            }
            //Inserindo Seguro Nao Destacado
            if (valorSeguroNaoDest > 0 && planoGerencialSeguroNaoDest != null) {

                Double valorLanc = ToolFormatter.arrredondarNumero((valorSeguroNaoDest / qtdeTitulos), 2);
                if (count == qtdeTitulos) {
                    valorLanc = Math.abs((valorSeguroNaoDest - vrAcumuladoSeguro));
                }
                vrAcumuladoSeguro = vrAcumuladoSeguro + valorLanc;
                String historico = "Lancamento referente ao seguro nao destacado do Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome();
                //0 - Desconto 1- Frete, Seguro e Despesa acessoria
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp, planoGerencialSeguroNaoDest, (short) 1, centroCusto));

            }

            //Inserindo despesa acessoria  Nao Destacado
            if (valorDespAcesNaoDest > 0 && planoGerencialDespAcesNaoDest != null) {

                Double valorLanc = ToolFormatter.arrredondarNumero((valorDespAcesNaoDest / qtdeTitulos), 2);
                if (count == qtdeTitulos) {
                    valorLanc = Math.abs((valorDespAcesNaoDest - vrAcumuladoDespAces));
                }
                vrAcumuladoDespAces = vrAcumuladoDespAces + valorLanc;
                String historico = "Lancamento referente a despesa acessoria nao destacada do Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome();
                //0 - Desconto 1- Frete, Seguro e Despesa acessoria
                t.getLancCtbGerencial().add(getLancamentoCtbGerencialValoresNaoDestacados(t, valorLanc, historico, emp, planoGerencialDespAcesNaoDest, (short) 1, centroCusto));

            }
            //Contador
            count++;
        }

    }

    /**
     * Creates one non-highlighted entry for a title. If the side passed in matches DEBITO or
     * CREDITO, it is swapped for payable titles and kept for receivable ones. If neither the title
     * type nor the side matches, debCred is left as the new object has it.
     */
    private LancamentoCtbGerencial getLancamentoCtbGerencialValoresNaoDestacados(Titulo t, Double valor, String historico, Empresa emp, PlanoContaGerencial planoGerencial, Short debCred, CentroCusto centroCusto) {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();

        l.setProvRealizado(t.getProvisao());
        l.setValor(valor);

        if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value && debCred.equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
            l.setDebCred(EnumLancamentoCTBGerencial.CREDITO.getValue());
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value && debCred.equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
            l.setDebCred(EnumLancamentoCTBGerencial.DEBITO.getValue());
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_REC.value && debCred.equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
            l.setDebCred(EnumLancamentoCTBGerencial.DEBITO.getValue());
        } else if (t.getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_REC.value && debCred.equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
            l.setDebCred(EnumLancamentoCTBGerencial.CREDITO.getValue());
        }

        l.setHistorico(historico);
        // Unlike the per-account entries, these carry the caller's cost centre.
        l.setCentroCusto(centroCusto);
        l.setTipoLancamento((short) 0);
        l.setPlanoContaGerencial(planoGerencial);
        l.setDataCadastro(t.getDataCompetencia());
        l.setDataPrevista(t.getDataVencimento());
        l.setEmpresa(emp);

        return l;

    }

    /**
     * Sums the value of every title; an empty list gives 0.0. Every element must be a Titulo, or
     * the cast fails.
     */
    private Double getValorTotalTitulos(List titulos) {
        Double valor = 0.0;
        for (Object o : titulos) {
            valor += ((Titulo) o).getValor();
        }
        return valor;
    }

    /**
     * Sums the title's entries on the side opposite the one its per-account entries use: credits
     * on a payable title and debits on a receivable one. Entries on other sides, and titles of
     * other types, add nothing.
     */
    private Double getValoresLancamentosGerenciaisNaoDestacadoDesconto(Titulo t) {
        Double valor = 0.0;
        for (LancamentoCtbGerencial l : t.getLancCtbGerencial()) {
            if (t.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue()) && l.getDebCred().equals(EnumLancamentoCTBGerencial.CREDITO.getValue())) {
                valor += l.getValor();
            } else {
                if (t.getPagRec().equals(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue()) && l.getDebCred().equals(EnumLancamentoCTBGerencial.DEBITO.getValue())) {
                    valor += l.getValor();
                }
            }
        }
        return valor;
    }


}
