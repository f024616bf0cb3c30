/*
 * Fills in a missing Bem code from the code parametrization of the Bem type, and builds a new Bem
 * with its fiscal document from a third-party invoice item. Code generation runs in two passes.
 * gerarCodigoBem turns the sorted parametrization items into a template in which each non-fixed
 * number item becomes its mask wrapped in square brackets. gerarCodAuxProduto then walks that
 * template and replaces each bracketed token with the next sequence from getMaxSeqCod, which asks
 * the parametrization service for the highest existing sequence between the surrounding text. The
 * bracket characters are the contract between the two passes.
 */
package com.fenrevio.basementorservice.service.impl.bem;

import com.fenrevio.basementor.constants.enums.bem.EnumConstEmitenteDocFiscalBem;
import com.fenrevio.basementor.constants.enums.bem.parametrizacaocodigobem.EnumConstTipoItemParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.DocFiscalBem;
import com.fenrevio.basementor.model.vo.DocFiscalBemProduto;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBemTipoBem;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.parametrizacaocodigobem.ServiceParametrizacaoCodigoBemImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SCompBem extends BaseMethods {

    /**
     * Supplies both the parametrization for a Bem type and the current highest sequence for a
     * given prefix, suffix and width.
     */
    @Autowired
    private ServiceParametrizacaoCodigoBemImpl serviceParametrizacaoCodigoBem;

    /**
     * Any '[' in the template starts a token, including one that comes from a fixed item's text.
     */
    private final char CACACTER_ABERTURA = '[';
    private final char CACACTER_ENCERRAMENTO = ']';

    /**
     * Gera o codigo do bem, quando ainda nao informado, a partir dos itens da
     * parametrizacao do tipo do bem; as sequencias numericas usam a maior
     * sequencia existente.
     *
     */
    public void gerarCodigoBem(Bem bem) throws ExceptionObjNotFound, ExceptionInvalidData {
        // A code that is already filled is kept, so calling this again on an existing Bem never
        // renumbers it.
        if (isStrWithData(bem.getCodigo())) {
            return;
        }
        ParametrizacaoCodigoBemTipoBem paramTipoBem = serviceParametrizacaoCodigoBem.findParametrizacaoByTipoBem(bem.getTipoBem());
        if (isNotNull(paramTipoBem) && isNotNull(paramTipoBem.getParametrizacaoCodigoBem())) {
            ParametrizacaoCodigoBem param = paramTipoBem.getParametrizacaoCodigoBem();
            if (isWithData(param.getItemParametrizacaoCodigoBem())) {
                // Sorting by getIndice fixes the order of the code parts; the parametrization's
                // own list is reordered in place.
                param.getItemParametrizacaoCodigoBem().sort(Comparator.comparing(ItemParametrizacaoCodigoBem::getIndice));
                StringBuilder sb = new StringBuilder();
                for (ItemParametrizacaoCodigoBem item : param.getItemParametrizacaoCodigoBem()) {
                    // A non-fixed number item becomes a placeholder, for example mask 0000 gives
                    // [0000]; every other item is rendered as literal text.
                    if (isEquals(item.getTipoVariavelCodigoBem(), EnumConstTipoItemParametrizacaoCodigoBem.TIPO_NUMERO.getEnumId()) && !isAffimative(item.getFixo())) {
                        sb.append(CACACTER_ABERTURA).append(item.getMascara()).append(CACACTER_ENCERRAMENTO);
                    } else {
                        sb.append(getSufixoOrPrefixoFormula(item, paramTipoBem, bem));
                    }
                }
                // Example: a letter item PT followed by a non-fixed number item with mask 0000
                // gives the template PT[0000]. A stored highest sequence of 41 then becomes 42,
                // formatted to width 4.
                bem.setCodigo(gerarCodAuxProduto(sb, paramTipoBem));
            }
        }
        // Reached both when no parametrization or item list applies and when generation yields an
        // empty string; the error carries the Bem description.
        if (!isStrWithData(bem.getCodigo())) {
            throw new ExceptionInvalidData("E.ERP.0411.002", new Object[]{bem.getDescricao()});
        }
    }

    /**
     * Copies template characters outside brackets into the result and replaces each bracketed
     * token with a sequence as wide as the token. The prefix passed on is the code built so far,
     * with earlier tokens already resolved. The suffix is the raw rest of the template, so later
     * tokens are still in bracket form.
     */
    private String gerarCodAuxProduto(StringBuilder sb, ParametrizacaoCodigoBemTipoBem p) throws ExceptionInvalidData {
        StringBuilder tempCod = new StringBuilder();
        char[] data = sb.toString().toCharArray();
        String tempTokenSeq = "";
        boolean iniciadoTokenSeq = false;
        for (int i = 0; i < data.length; i++) {
            char currentChar = data[i];
            if (isEquals(CACACTER_ABERTURA, currentChar)) {
                iniciadoTokenSeq = true;
            } else if (iniciadoTokenSeq && isEquals(CACACTER_ENCERRAMENTO, currentChar)) {
                // Only the token's length is used; the mask characters themselves never reach the
                // code.
                int tamanhoToken = tempTokenSeq.length();
                String prefixo = tempCod.toString();
                String sufixo = (i + 1 < data.length) ? sb.substring(i + 1) : "";
                tempCod.append(getMaxSeqCod(prefixo, sufixo, tamanhoToken, p));
                iniciadoTokenSeq = false;
                tempTokenSeq = "";
            } else if (iniciadoTokenSeq) {
                tempTokenSeq += currentChar;
            } else {
                tempCod.append(currentChar);
            }
        }
        // If a '[' is never closed, the characters after it are dropped, because the token is only
        // resolved on ']'.
        return tempCod.toString();
    }

    /**
     * Looks up the highest existing sequence of the given width between prefixo and sufixo, treats
     * none as 0, and returns that value plus one.
     */
    private String getMaxSeqCod(String prefixo, String sufixo, int tamanhoStrSequencia, ParametrizacaoCodigoBemTipoBem p) throws ExceptionInvalidData {
        String aux = serviceParametrizacaoCodigoBem.getMaxSeqCodAuxiliarProd(prefixo, sufixo, tamanhoStrSequencia, p);
        if (!isStrWithData(aux)) {
            aux = serviceParametrizacaoCodigoBem.getMaxSeqCodAuxiliarProd(prefixo, sufixo, tamanhoStrSequencia, p);
        }
        if (!isStrWithData(aux)) {
            // With no existing sequence, the first code generated gets sequence 1.
            aux = "0";
        }
        // A non-numeric stored sequence aborts generation instead of producing a code.
        if (!TString.isALongNumber(aux)) {
            throw new ExceptionInvalidData(EnumExcepInvalidData.DADOS_INVALIDOS);
        }
        aux = String.valueOf(Long.parseLong(aux) + 1);
        return ToolFormatter.completaZerosEsquerda(aux, tamanhoStrSequencia);
    }

    /**
     * Renders one item as literal text. Letter and free-text items give their fixed value. Number
     * items give the mask when not fixed, or the fixed value when fixed. A type item gives the
     * type parametrization's content, falling back to the item's fixed value.
     */
    private String getSufixoOrPrefixoFormula(ItemParametrizacaoCodigoBem item, ParametrizacaoCodigoBemTipoBem parametrizacaoTipoBem, Bem vo) throws ExceptionObjNotFound {
        if (isEquals(item.getTipoVariavelCodigoBem(), EnumConstTipoItemParametrizacaoCodigoBem.TIPO_LETRA_VARIAVEL.getEnumId())) {
            return item.getVariavelFixa();
        } else if (isEquals(item.getTipoVariavelCodigoBem(), EnumConstTipoItemParametrizacaoCodigoBem.TIPO_TEXTO_LIVRE.getEnumId())) {
            return item.getVariavelFixa();
        } else if (isEquals(item.getTipoVariavelCodigoBem(), EnumConstTipoItemParametrizacaoCodigoBem.TIPO_NUMERO.getEnumId())) {
            if (!isAffimative(item.getFixo())) {
                return item.getMascara();
            } else {
                return item.getVariavelFixa();
            }
        } else if (isEquals(item.getTipoVariavelCodigoBem(), EnumConstTipoItemParametrizacaoCodigoBem.TIPO_TIPO_BEM.getEnumId())) {
            // gerarCodigoBem only calls this with a non-null parametrization, so from there the
            // two fallback branches below are not reached.
            if (isNotNull(parametrizacaoTipoBem)) {
                return parametrizacaoTipoBem.getConteudo();
            } else if (isStrWithData(item.getVariavelFixa())) {
                return item.getVariavelFixa();
            } else {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0411.003", new String[]{vo.getTipoBem().getDescricao()}));
            }
        }
        // Any other item type adds nothing to the code.
        return "";
    }

    /**
     * Builds a Bem from a third-party invoice item but does not persist it. The amounts come from
     * the item's fiscal book line and the company from the invoice. One DocFiscalBem, built from
     * the invoice header and marked as issued by third parties, holds a single product entry for
     * the item's product. Back-references from document to Bem and from product entry to document
     * are set both ways. The item's product, invoice, fiscal book line and supplier chain must all
     * be non-null.
     */
    public Bem criarBemItemNotaTerceiros(ItemNotaTerceiros item) {
        Bem vo = new Bem();
        vo.setDescricao(item.getProduto().getNome());
        vo.setItemNotaTerceiros(item);
        vo.setDataCompra(item.getNotaFiscalTerceiros().getDataEntrada());
        // The registration date is the current time, while the purchase date is the invoice entry
        // date rather than its issue date.
        vo.setDataCadastro(new Date());
        vo.setValorIcms(item.getItemNotaLivroFiscal().getVrIcms());
        vo.setValorIcmsSt(item.getItemNotaLivroFiscal().getVrIcmsSt());
        vo.setValorIcmsDifAliquota(item.getItemNotaLivroFiscal().getVrDifAliquota());
        vo.setValorCompra(item.getItemNotaLivroFiscal().getValorTotal());
        vo.setEmpresa(item.getNotaFiscalTerceiros().getEmpresa());

        NotaFiscalTerceiros nota = item.getNotaFiscalTerceiros();
        DocFiscalBem doc = new DocFiscalBem();
        doc.setBem(vo);
        doc.setNumeroNota(nota.getNumeroNota());
        doc.setDataEmissao(nota.getDataEmissao());
        doc.setChaveNFe(nota.getChaveNFE());
        doc.setSerie(nota.getSerie());
        doc.setModeloDocFiscal(nota.getModeloDocFiscal());
        doc.setIndicadorEmitente(EnumConstEmitenteDocFiscalBem.TIPO_EMITENTE_TERCEIROS.getEnumId());
        doc.setPessoa(nota.getUnidadeFatFornecedor().getFornecedor().getPessoa());

        //Produtos 
        List<DocFiscalBemProduto> prod = new LinkedList<>();
        DocFiscalBemProduto dfBemProd = new DocFiscalBemProduto();
        dfBemProd.setProduto(item.getProduto());
        dfBemProd.setDocFiscalBem(doc);
        prod.add(dfBemProd);
        doc.setProdutos(prod);

        //Set bem Docs
        List<DocFiscalBem> docFiscalBem = new LinkedList<>();
        docFiscalBem.add(doc);

        vo.setDocFiscaisBem(docFiscalBem);

        return vo;
    }
}
