/*
 * Builds the fiscal-book (LivroFiscal) entries for an NF-e from its items. Items with an equal
 * book key (CFOP, incidences, rates and date) are merged into one book, and their tax and total
 * values are summed. A HashMap links each book to a LivroFiscalItem that lists the items merged
 * into it. The method returns an empty list when the model is null, the item list is null, or the
 * model's GeraLivroFiscal flag is set to anything other than SIM. Otherwise it returns the books
 * in the order each key first appears.
 */
package com.fenrevio.basementorservice.components.livrofiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLivroFiscal {

    /**
     * A null GeraLivroFiscal flag does not stop generation; only a non-null value other than SIM
     * does.
     */
    public static List<LivroFiscal> gerarLivrosFiscaisNFe(ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDocumento, Date dataLivro, List<ItemNotaFiscalPropria> itens) {
        if (modeloDocFiscal == null) {
            return new ArrayList<>();
        }
        if (itens == null || (modeloDocFiscal.getGeraLivroFiscal() != null && modeloDocFiscal.getGeraLivroFiscal() != EnumConstantsMentorSimNao.SIM.value)) {
            return new ArrayList<>();
        }

        LivroFiscal lv = null;
        List<LivroFiscal> livros = new ArrayList<>();
        boolean achou = false;
        HashMap h = new HashMap();
        for (Object o : itens) {
            ItemNotaFiscalPropria n = (ItemNotaFiscalPropria) o;
            PlanoConta planoConta = null;
            // The candidate has a null plan account and zero quantity rates, and the item's
            // PIS/COFINS incidence fills both the PIS and COFINS incidence slots, so only the
            // remaining fields can tell two items apart.
            lv = new LivroFiscal(n.getItemNotaLivroFiscal().getCfop(), planoConta, n.getIncidenciaIcms(), n.getIncidenciaIpi(), n.getItemNotaLivroFiscal().getAliquotaIcms(), n.getProduto().getAliquotaIcms(), dataLivro, n.getIncidenciaPisCofins(), n.getIncidenciaPisCofins(), n.getItemNotaLivroFiscal().getAliquotaPis(), n.getItemNotaLivroFiscal().getAliquotaCofins(), 0D, 0D);

            // itens com a mesma chave de livro sao acumulados no livro ja existente
            int aux = livros.indexOf(lv);

            // On a match, lv switches to the stored book, so the sums below go into it, and achou
            // keeps it from being added twice. For example, two items with equal keys and totals
            // 100 and 50 give one book with total 150.
            if (aux > -1) {
                lv = livros.get(aux);
                achou = true;
                if (h.get(lv) != null) {
                    LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                    itemLivroItem.getItensNotaPopria().add(n);
                    h.put(lv, itemLivroItem);
                }
            }
            // The flag is reset on every item and set again at the SIM check below, so the book's
            // final value depends only on situacaoDocumento.
            lv.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());
            // Only the ICMS value and the total are rounded to two decimals after each addition;
            // the other sums are added unrounded.
            lv.setValorIcms(ToolFormatter.arrredondarNumero(lv.getValorIcms() + (n.getItemNotaLivroFiscal().getVrIcms()), 2));
            lv.setValorIcmsIsento(lv.getValorIcmsIsento() + (n.getItemNotaLivroFiscal().getVrIcmsIsento()));
            lv.setValorIcmsOutros(lv.getValorIcmsOutros() + (n.getItemNotaLivroFiscal().getVrIcmsOutros()));
            lv.setValorIcmsTributado(lv.getValorIcmsTributado() + (n.getItemNotaLivroFiscal().getVrIcmsTributado()));
            lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + (n.getItemNotaLivroFiscal().getVrNaoTribICMS()));
            lv.setValorTotal(ToolFormatter.arrredondarNumero(lv.getValorTotal() + (n.getItemNotaLivroFiscal().getValorTotal()), 2));
            lv.setVrBCCofins(lv.getVrBCCofins() + n.getItemNotaLivroFiscal().getVrBCCofins());
            lv.setVrBCPis(lv.getVrBCPis() + n.getItemNotaLivroFiscal().getVrBCPis());
            lv.setValorCofins(lv.getValorCofins() + n.getItemNotaLivroFiscal().getVrCofins());
            lv.setValorPis(lv.getValorPis() + n.getItemNotaLivroFiscal().getVrPis());
            // Company, UF and city are overwritten by each item's note, so the last merged item
            // wins; the whole getter chain must be non-null.
            lv.setEmpresa(n.getNotaFiscalPropria().getEmpresa());
            lv.setUf(n.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getUf());
            lv.setCidade(n.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade());
            lv.setValorFCP(lv.getValorFCP() + n.getItemNotaLivroFiscal().getValorFCP());
            // FCP rates are not summed; the book keeps the rate of the last merged item.
            lv.setAliquotaFCP(n.getItemNotaLivroFiscal().getAliquotaFCP());
            lv.setValorFCPSt(lv.getValorFCPSt() + n.getItemNotaLivroFiscal().getValorFCPSt());
            lv.setAliquotaFCPSt(n.getItemNotaLivroFiscal().getAliquotaFCPSt());
            lv.setValorFCPStRetido(lv.getValorFCPStRetido() + n.getItemNotaLivroFiscal().getValorFCPStRetido());
            lv.setAliquotaFCPStRetido(n.getItemNotaLivroFiscal().getAliquotaFCPStRetido());
            lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + n.getItemNotaLivroFiscal().getValorIpiDevolucao());
            // Without a nature of operation, the book keeps whatever entry/exit value it already
            // had.
            if (n.getNotaFiscalPropria().getNaturezaOperacao() != null) {
                lv.setEntradaSaidaNaturezaOp(n.getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida());
            }

            // Situation codes 02, 03 and 04 mark the book as cancelled; getCodigo must be non-null
            // here.
            if (situacaoDocumento != null && (situacaoDocumento.getCodigo().equalsIgnoreCase("02") || situacaoDocumento.getCodigo().equalsIgnoreCase("03") || situacaoDocumento.getCodigo().equalsIgnoreCase("04"))) {
                lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
            }
            // A new key is added to the result list and given its own item group holding this
            // item.
            if (!achou) {
                livros.add(lv);
                LivroFiscalItem l = new LivroFiscalItem();
                l.setLivroFiscal(lv);
                l.getItensNotaPopria().add(n);
                h.put(lv, l);
            }
            // The flag is reset so the next item starts unmatched.
            achou = false;
        }

        List<LivroFiscalItem> lista2 = new ArrayList();

        for (Object o2 : livros) {
            LivroFiscal lvf = (LivroFiscal) o2;
            LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
            if (livroItem != null) {
                lista2.add(livroItem);
            }
        }

        return livros;

    }
}
