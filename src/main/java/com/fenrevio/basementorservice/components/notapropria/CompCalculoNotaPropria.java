/*
 * Works out the totals of an own-issued invoice and, for a client tied to a cooperative member,
 * its RAT, SENAR and INSS amounts, which are all based on the invoice total. It also builds the
 * fiscal book summary. Items whose generated LivroFiscal keys are equal are grouped into one book,
 * and the item values are summed into it. Identifiers and observations are carried over from the
 * previous books, and ICMS adjustments are generated from the item groups.
 */
package com.fenrevio.basementorservice.components.notapropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.totalizadores.CompTotalizadores;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.UtilityAjustesIcmsDocFiscalNotaPropria;
import com.fenrevio.basementorservice.service.interfaces.ServiceCooperado;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompCalculoNotaPropria {

    /**
     * Totals calculator. Its result must exist before the member contributions are computed.
     */
    private final CompTotalizadores calc;

    public CompCalculoNotaPropria(CompTotalizadores calc) {
        this.calc = calc;
    }

    /*verefica se é cooperado ai calcula INSS, ALiquota Inss, RAT, Senar
     * e armazena no objeto
     */
    public void calcularTotalizadores(NotaFiscalPropria nf) {
        // The totals are computed first because each contribution reads getValorTotal.
        calc.calculaTotalizadores(nf);
        Cooperado cooperado = getCooperadoPorCliente(nf.getUnidadeFatCliente().getCliente());
        // The contributions run only when at least one type flag equals 1. All three values are
        // then overwritten, and any whose flag is 0 or null becomes 0.
        if (cooperado != null && (((cooperado.getTipoRAT() != null) && (cooperado.getTipoRAT() == 1))
                || ((cooperado.getTipoSenar() != null) && (cooperado.getTipoSenar() == 1))
                || ((cooperado.getTipoInss() != null) && (cooperado.getTipoInss() == 1)))) {
            calcularInssCooperado(nf, cooperado);
            calcularRATCooperado(nf, cooperado);
            calcularSenarCooperado(nf, cooperado);
        }
    }

    private Cooperado getCooperadoPorCliente(Cliente cliente) {
        // The member service is looked up from the application context on each call, not injected.
        ServiceCooperado serviceCooperado = ConfApplicationContext.getBean(ServiceCooperado.class);
        return serviceCooperado.findCooperadoPorCliente(cliente);
    }

    private void calcularRATCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaRAT = 0.0;
        Double bcRAT = 0.0;
        Double valorRAT = 0.0;

        if ((cooperado.getTipoRAT() != null) && (cooperado.getTipoRAT() == 1)) {
            aliquotaRAT = cooperado.getAliquotaRAT();
            bcRAT = nf.getValoresNfPropria().getValorTotal();
            // Percentage of the invoice total. For example, a rate of 2.1 on a total of 1000 gives
            // 2.1 / 100 * 1000 = 21.0, which is then rounded through ToolFormatter.
            valorRAT = aliquotaRAT / 100 * bcRAT;
        } else if ((cooperado.getTipoRAT() != null) && (cooperado.getTipoRAT() == 0)) {
            valorRAT = 0.00;
        }

        nf.getValoresNfPropria().setValorRAT(ToolFormatter.arrredondarNumero(valorRAT, 2, 4));
    }

    private void calcularInssCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaInss = 0.0;
        Double bcInss = 0.0;
        Double valorInss = 0.0;

        if ((cooperado.getTipoInss() != null) && (cooperado.getTipoInss() == 1)) {
            aliquotaInss = cooperado.getAliquotaInss();

            bcInss = nf.getValoresNfPropria().getValorTotal();
            // Same formula as RAT. A rate of 1.5 on a total of 2000 gives 30.0, which is stored as
            // INSS not withheld.
            valorInss = aliquotaInss / 100 * bcInss;
        } else if ((cooperado.getTipoInss() != null) && (cooperado.getTipoInss() == 0)) {
            valorInss = 0.00;
        }

        nf.getValoresNfPropria().setValorInssNaoRetido(ToolFormatter.arrredondarNumero(valorInss, 2, 4));
    }

    private void calcularSenarCooperado(NotaFiscalPropria nf, Cooperado cooperado) {
        Double aliquotaSenar = 0.0;
        Double bcSenar = 0.0;
        Double valorSenar = 0.0;

        if ((cooperado.getTipoSenar() != null) && (cooperado.getTipoSenar() == 1)) {
            aliquotaSenar = cooperado.getAliquotaSenar();
            bcSenar = nf.getValoresNfPropria().getValorTotal();
            // Same formula. A rate of 0.2 on a total of 500 gives 1.0.
            valorSenar = aliquotaSenar / 100 * bcSenar;
        } else if ((cooperado.getTipoSenar() != null) && (cooperado.getTipoSenar() == 0)) {
            valorSenar = 0.00;
        }

        nf.getValoresNfPropria().setValorSenar(ToolFormatter.arrredondarNumero(valorSenar, 2, 4));
    }

    /**
     * Returns an empty list when the model is null, when the items are null, or when the model's
     * book flag is set to anything but SIM. A null flag still generates books. The lists are raw
     * and hold ItemNotaFiscalPropria items and LivroFiscal books.
     */
    public List getLivroFiscaisResumo(List itens, List livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc) throws ExceptionAvaliadorExpressoes {
        if (modeloDocFiscal == null) {
            return new ArrayList<>();
        }
        if ((itens == null) || ((modeloDocFiscal.getGeraLivroFiscal() != null) && (modeloDocFiscal.getGeraLivroFiscal() != EnumConstantsMentorSimNao.SIM.value))) {
            return new ArrayList<>();
        }
        LivroFiscal lv = null;
        List livros = new ArrayList<>();
        boolean achou = false;
        // Maps each book to the LivroFiscalItem that lists its invoice items, so lookups depend on
        // LivroFiscal equals and hashCode.
        HashMap h = new HashMap<>();
        // Each item builds a candidate book. If an equal book already exists, that one is reused
        // and accumulates instead.
        for (Iterator it = itens.iterator(); it.hasNext();) {
            ItemNotaFiscalPropria n = (ItemNotaFiscalPropria) it.next();
            Date dataLivro = null;
            PlanoConta planoConta = null;
            dataLivro = n.getNotaFiscalPropria().getDataEmissaoNota();
            planoConta = n.getPlanoContaCred();

            lv = new LivroFiscal(
                    n.getItemNotaLivroFiscal().getCfop(),
                    planoConta,
                    n.getIncidenciaIcms(),
                    n.getIncidenciaIpi(),
                    n.getItemNotaLivroFiscal().getAliquotaIcms(),
                    n.getProduto().getAliquotaIcms(),
                    (n.getNotaFiscalPropria() != null) ? dataLivro : new java.util.Date(),
                    n.getIncidenciaPisCofins(),
                    n.getIncidenciaPisCofins(),
                    n.getItemNotaLivroFiscal().getAliquotaPis(),
                    n.getItemNotaLivroFiscal().getAliquotaCofins(),
                    n.getItemNotaLivroFiscal().getAliquotaPisQtde(),
                    n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());
            // indexOf matches by LivroFiscal equals on the key fields passed to the constructor.
            int aux = livros.indexOf(lv);

            if (aux > -1) {
                lv = (LivroFiscal) livros.get(aux);
                achou = true;
                // Every stored book gets its map entry when it is first added, so a matched book
                // normally finds its group here.
                if (h.get(lv) != null) {
                    LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                    itemLivroItem.getItensNotaPopria().add(n);
                    h.put(lv, itemLivroItem);
                }
            }

            // Sums the item's values into the book. For example, two items with ICMS 10.00 and
            // 5.50 give a book ICMS of 15.50. Fields that are set instead of added, such as the
            // freight ICMS ST, the ST state and the FCP rates, keep the last item's value.
            ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();
            lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());
            // Reset on every item. It is set back to cancelled below when the document situation
            // calls for it.
            lv.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());
            lv.setValorBCIcmsSt(lv.getValorBCIcmsSt() + lf.getVrBcCalculoIcmsSt());
            lv.setValorIcms(ToolFormatter.arrredondarNumero((lv.getValorIcms() + lf.getVrIcms()), 2));
            lv.setValorIcmsIsento(lv.getValorIcmsIsento() + lf.getVrIcmsIsento());
            lv.setValorIcmsOutros(lv.getValorIcmsOutros() + lf.getVrIcmsOutros());
            lv.setValorIcmsSt(lv.getValorIcmsSt() + lf.getVrIcmsSt());
            lv.setValorIcmsTributado(lv.getValorIcmsTributado() + lf.getVrIcmsTributado());
            lv.setValorIcmsSemAprov(lv.getValorIcmsSemAprov() + lf.getVrIcmsSemAprov());
            lv.setValorInss(lv.getValorInss() + lf.getVrInss());
            lv.setValorIpiIndustria(lv.getValorIpiIndustria() + lf.getVrIpiIndustria());
            lv.setValorIpiIsento(lv.getValorIpiIsento() + lf.getVrIpiIsento());
            lv.setValorIpiOutros(lv.getValorIpiOutros() + lf.getVrIpiOutros());
            lv.setValorIpiTributado(lv.getValorIpiTributado() + lf.getVrIpiTributado());
            lv.setValorIpiComercio(lv.getValorIpiComercio() + lf.getVrIpiComercio());
            lv.setValorIpiObservacao(lv.getValorIpiObservacao() + lf.getVrIpiObservacao());
            lv.setValorIrrf(lv.getValorIrrf() + lf.getVrIrrf());
            lv.setValorIss(lv.getValorIss() + lf.getVrIss());
            lv.setValorLei10833(lv.getValorLei10833() + lf.getVrLei10833());
            lv.setValorFunrural(lv.getValorFunrural() + lf.getVrFunrural());
            lv.setValorOutros(lv.getValorOutros() + lf.getVrOutros());
            lv.setValorTotal(ToolFormatter.arrredondarNumero((lv.getValorTotal() + lf.getValorTotal()), 2));
            lv.setVrBCCofins(lv.getVrBCCofins() + lf.getVrBCCofins());
            lv.setVrBCPis(lv.getVrBCPis() + lf.getVrBCPis());
            // The book's nullable totals are set to zero before adding. For item fields, the guard
            // writes 0 back into the item's book data.
            if (lv.getValorDifAliquota() == null) {
                lv.setValorDifAliquota(0d);
            }
            lv.setValorDifAliquota(lv.getValorDifAliquota() + lf.getVrDifAliquota());
            lv.setUfIcmsSt(lf.getUfIcmsSt());
            if (lv.getValorContSocial() == null) {
                lv.setValorContSocial(0d);
            }
            if (lf.getVrContSoc() == null) {
                lf.setVrContSoc(0d);
            }
            lv.setValorContSocial(lv.getValorContSocial() + lf.getVrContSoc());

            if (lv.getValorCofins() == null) {
                lv.setValorCofins(0d);
            }
            lv.setValorCofins(lv.getValorCofins() + lf.getVrCofins());

            if (lv.getValorPis() == null) {
                lv.setValorPis(0d);
            }
            lv.setValorPis(lv.getValorPis() + lf.getVrPis());

            if (lf.getValorSestSenat() == null) {
                lf.setValorSestSenat(0.0);
            }
            lv.setValorSestSenat(lv.getValorSestSenat() + lf.getValorSestSenat());

            if (lf.getVrNaoTribICMS() == null) {
                lf.setVrNaoTribICMS(0.0);
            }
            lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + lf.getVrNaoTribICMS());

            // Company, state and city are overwritten by each item, so the book keeps the last
            // item's values.
            if (n.getNotaFiscalPropria() != null) {
                lv.setEmpresa(n.getNotaFiscalPropria().getEmpresa());
                lv.setUf(n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
                lv.setCidade(n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
            }
            if (n.getNotaFiscalPropria().getNaturezaOperacao() != null) {
                lv.setEntradaSaidaNaturezaOp(n.getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida());
            }
            if (n.getModeloFiscal() != null) {
                lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
            }
            // A situation code of "02", matched case-insensitively, marks the book as cancelled.
            if ((situacaoDoc != null) && (situacaoDoc.getCodigo().equalsIgnoreCase("02"))) {
                lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
            }
            lv.setVrBCCustoICMSST(lv.getVrBCCustoICMSST() + lf.getVrBCCustoICMSST());
            lv.setVrCustoICMSST(lv.getVrCustoICMSST() + lf.getVrCustoICMSST());

            lv.setValorIcmsPartilhaDest(lv.getValorIcmsPartilhaDest() + lf.getValorIcmsPartilhaDest());
            lv.setValorIcmsPartilhaRem(lv.getValorIcmsPartilhaRem() + lf.getValorIcmsPartilhaRem());
            lv.setValorFundoPobreza(lv.getValorFundoPobreza() + lf.getValorFundoPobreza());

            lv.setValorFCP(lv.getValorFCP() + lf.getValorFCP());
            lv.setAliquotaFCP(lf.getAliquotaFCP());
            lv.setValorFCPSt(lv.getValorFCPSt() + lf.getValorFCPSt());
            lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
            lv.setValorFCPStRetido(lv.getValorFCPStRetido() + lf.getValorFCPStRetido());
            lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());

            lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + lf.getValorIpiDevolucao());

            if (lf.getValorIcmsDiferimento() == null) {
                lf.setValorIcmsDiferimento(0d);
            }
            lv.setValorIcmsDiferimento(lv.getValorIcmsDiferimento() + lf.getValorIcmsDiferimento());

            // A new book is stored only after its first item has been accumulated. Books therefore
            // keep the order in which each key first appears.
            if (achou == false) {
                livros.add(lv);
                LivroFiscalItem l = new LivroFiscalItem();
                l.setLivroFiscal(lv);
                l.getItensNotaPopria().add(n);
                h.put(lv, l);
            }
            // Cleared so the next item starts unmatched.
            achou = false;
        }

        // -- Organiza Ordem de Itens de Acordo com a Ordem do Livro Modelo
        List<LivroFiscalItem> lista = new ArrayList<>();
        for (Object livro : livros) {
            LivroFiscal lvf = (LivroFiscal) livro;
            LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
            // A book with no map entry is left out of the adjustment list.
            if (livroItem != null) {
                lista.add(livroItem);
            }
        }
        // Runs after grouping, so every new book can be matched against the previous list.
        updateLivros(livrosOld, livros);
        // -- gera Ajuste de Livro Fiscal
        new UtilityAjustesIcmsDocFiscalNotaPropria().gerarAjustesIcmsDocFiscal(lista);

        // Returns the books themselves; the item groups are used only for the adjustments.
        return livros;
    }

    /**
     * Does nothing when there is no previous list. Each new book equal to an old one takes over
     * the old identifier and observations, and each observation is re-pointed to the new book. New
     * books with no match keep their own identifier.
     */
    private void updateLivros(List livrosOld, List livros) {
        if (livrosOld == null || livrosOld.isEmpty()) {
            return;
        }
        for (Object livro : livros) {
            LivroFiscal lvNew = (LivroFiscal) livro;
            int index = livrosOld.indexOf(lvNew);
            if (index > -1) {
                LivroFiscal lvOld = (LivroFiscal) livrosOld.get(index);
                lvNew.setIdentificador(lvOld.getIdentificador());
                lvNew.setObsLivroFiscal(lvOld.getObsLivroFiscal());
                if (lvNew.getObsLivroFiscal() != null) {
                    for (Object oc : lvNew.getObsLivroFiscal()) {
                        ObservacaoLivroFiscal os = (ObservacaoLivroFiscal) oc;
                        os.setLivroFiscal(lvNew);
                    }
                }
            }
        }
    }

}
