/*
 * Fills in a product's auxiliary code from the parameter set configured for its species and
 * subspecies, and leaves a product that already has one untouched. The parameter's ordered entries
 * are first rendered into a template string. Fixed text, species or subspecies content and
 * characteristic codes appear in it literally, and each sequence entry appears as its mask wrapped
 * in '[' and ']'. The template is then scanned left to right, and each bracketed token is replaced
 * by the next sequence number, zero-padded to the token's length, which the injected parameter
 * service finds from the text around it.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import com.fenrevio.basementor.model.vo.CaracteristicaProduto;
import com.fenrevio.basementor.model.vo.ParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoEspecie;
import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoSubEspecie;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoCaracteristicaProduto;
import com.fenrevio.basementor.model.vo.TipoParamCodAuxProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.paramcodauxproduto.ServiceParamCodAuxProdutoImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoGeraCodAuxiliarImpl extends ServiceGenericImpl {

    ServiceParamCodAuxProdutoImpl serviceParamCodAuxProdutoImpl;

    /**
     * Opens a sequence token; gerarCodAuxProduto reads any '[' in the assembled template this way,
     * including one that comes from fixed text or a characteristic code.
     */
    private final char CACACTER_ABERTURA = '[';
    private final char CACACTER_ENCERRAMENTO = ']';

    public ServiceProdutoGeraCodAuxiliarImpl(ServiceParamCodAuxProdutoImpl serviceParamCodAuxProdutoImpl) {
        this.serviceParamCodAuxProdutoImpl = serviceParamCodAuxProdutoImpl;
    }

    /**
     * Returns without changes when the code already holds data or no parameter exists for the
     * species/subspecies pair; otherwise sets both the generated code and the parameter it was
     * built from.
     */
    public void gerarCodigoAuxiliar(Produto prod) throws ExceptionObjNotFound, ExceptionInvalidData {
        if (TMethods.isStrWithData(prod.getCodigoAuxiliar())) {
            return;
        }
        ParamCodAuxProduto param = serviceParamCodAuxProdutoImpl.findParamCodAuxProduto(prod.getEspecie(), prod.getSubEspecie());
        if (param == null) {
            return;
        }

        String codAux = gerarTextoPesquisaCodAuxProduto(param, prod);
        prod.setCodigoAuxiliar(codAux);
        prod.setParamCodAuxProduto(param);

    }

    /**
     * Responsável por gerar o cod Auxiliar do Produto, com base no Cadastro de
     * CodAux do Produto
     */
    private String gerarTextoPesquisaCodAuxProduto(ParamCodAuxProduto p, Produto vo) throws ExceptionObjNotFound, ExceptionInvalidData {

        // Either lookup may return null; that only fails later, in getSufixoOrPrefixoFormula, when
        // a non-fixed species or subspecies entry needs the content.
        ParamCodAuxProdutoEspecie paramEspecie = getParamCodAuxProdutoEspecie(p, vo);

        ParamCodAuxProdutoSubEspecie paramSubEspecie = getParamCodAuxProdutoSubEspecie(p, vo);

        StringBuilder sb = new StringBuilder();

        // Entries are appended in the order the parameter returns them, so that order defines the
        // layout of the code.
        for (TipoParamCodAuxProduto tipoParamCodAux : p.getTipoParamCodAuxProduto()) {

            // 2 = sequencia: a mascara fica entre os caracteres de abertura e encerramento
            if (tipoParamCodAux.getTipoVariavelCodAuxProduto().getIdentificador().equals(2L)) {

                sb.append(CACACTER_ABERTURA).append(tipoParamCodAux.getMascara()).append(CACACTER_ENCERRAMENTO);

                continue;
            }

            String texto = getSufixoOrPrefixoFormula(tipoParamCodAux, paramEspecie, paramSubEspecie, vo);

            sb.append(texto);
        }

        return gerarCodAuxProduto(sb, p);
    }

    private String gerarCodAuxProduto(StringBuilder sb, ParamCodAuxProduto p) throws ExceptionInvalidData {
        StringBuilder tempCod = new StringBuilder();

        char[] data = sb.toString().toCharArray();

        String tempTokenSeq = "";
        boolean iniciadoTokenSeq = false;

        // For the template "AB[000]C[00]", the first token gives prefix "AB", suffix "C__" and
        // length 3, so a stored maximum of 7 becomes "008"; the second token then sees prefix
        // "AB008C", an empty suffix and length 2.
        for (int i = 0; i < data.length; i++) {
            char currentChar = data[i];

            // INICIANDO TOKEN
            if (CACACTER_ABERTURA == currentChar) {
                // A second '[' before a ']' only keeps the token open and is dropped; the
                // characters of a token that is never closed are dropped when the loop ends.
                iniciadoTokenSeq = true;
                continue;
            }

            if ((iniciadoTokenSeq) && (CACACTER_ENCERRAMENTO == currentChar)) {

                // Only the mask's length is used; its characters are discarded.
                int tamanhoToken = tempTokenSeq.length();
                // The prefix already holds earlier tokens resolved to numbers, so each sequence is
                // counted among codes that share those values.
                String prefixo = tempCod.toString();
                // The suffix is the pattern after this closing bracket, empty when it ends here. A
                // later sequence token becomes one "_" wildcard per mask character.
                String sufixo = Pattern.compile("\\[([^\\]]*)\\]").matcher(sb.substring(i + 1)).replaceAll(m -> "_".repeat(m.group(1).length()));
                tempCod.append(getMaxSeqCod(prefixo, sufixo, tamanhoToken, p));

                iniciadoTokenSeq = false;
                tempTokenSeq = "";

            } else if (iniciadoTokenSeq) {

                tempTokenSeq = tempTokenSeq + currentChar;

            } else {

                // A ']' with no open token reaches this branch and is kept as literal text.
                tempCod.append(currentChar);

            }
        }

        return tempCod.toString();
    }

    /**
     * Returns the first species entry equal to the product's species, or null when none matches.
     */
    private ParamCodAuxProdutoEspecie getParamCodAuxProdutoEspecie(ParamCodAuxProduto p, Produto vo) {
        for (ParamCodAuxProdutoEspecie paramEspecie : p.getEspecies()) {

            if (paramEspecie.getEspecie().equals(vo.getEspecie())) {

                return paramEspecie;

            }

        }
        return null;
    }

    /**
     * Same search as for species, matched against the product's subspecies.
     */
    private ParamCodAuxProdutoSubEspecie getParamCodAuxProdutoSubEspecie(ParamCodAuxProduto p, Produto vo) {
        for (ParamCodAuxProdutoSubEspecie paramSubEspecie : p.getSubEspecies()) {

            if (paramSubEspecie.getSubEspecie().equals(vo.getSubEspecie())) {

                return paramSubEspecie;

            }
        }
        return null;
    }

    /**
     * Chooses the text by variable type: 1 gives the fixed value; 2 gives the mask when fixo is 0,
     * else the fixed value; 3 and 4 give the species or subspecies content when fixo is 0,
     * throwing ExceptionObjNotFound if no entry matched, else the fixed value; 5 gives the code of
     * the first product characteristic of the entry's characteristic type. Any other type, or a
     * type-5 entry with no matching characteristic, yields an empty string.
     */
    private String getSufixoOrPrefixoFormula(TipoParamCodAuxProduto t, ParamCodAuxProdutoEspecie paramEspecie, ParamCodAuxProdutoSubEspecie paramSubEspecie, Produto vo) throws ExceptionObjNotFound {
        if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(1L)) {

            return t.getVariavelFixa();
        }
        if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(2L)) {

            if (t.getFixo() == 0/*Nao E Fixo*/) {

                return t.getMascara();
            }

            return t.getVariavelFixa();

        }

        if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(3L)) {

            if (t.getFixo() == 0/*Nao E Fixo*/) {

                if (paramEspecie != null) {

                    return paramEspecie.getConteudo();

                }

                throw new ExceptionObjNotFound(new ExcepCodeDetail("Não foi encontrada nenhuma parametrização com a Espécie: " + vo.getEspecie().getNome()));

            }

            return t.getVariavelFixa();

        }

        if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(4L)) {

            if (t.getFixo() == 0/*Nao E Fixo*/) {

                if (paramSubEspecie != null) {
                    return paramSubEspecie.getConteudo();
                }

                throw new ExceptionObjNotFound(new ExcepCodeDetail("Não foi encontrada nenhuma parametrização com a Subespécie: " + vo.getSubEspecie().getNome()));

            }

            return t.getVariavelFixa();

        }

        if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(5L)) {

            TipoCaracteristicaProduto tipo = t.getTipoCaracteristicaProduto();

            for (CaracteristicaProduto c : vo.getCaracteristicasProdutos()) {

                if (c.getTipoCaracteristicaProduto().equals(tipo)) {

                    return c.getCodigo();

                }

            }
        }

        return "";

    }

    /**
     * Asks for the highest stored sequence among codes matching prefixo and sufixo, asks a second
     * time if the first answer is blank, and treats a still-blank answer as 0. A numeric answer is
     * incremented and left-padded with zeros to the token length, so a stored 41 with length 4
     * gives "0042"; a non-numeric answer raises ExceptionInvalidData.
     */
    private String getMaxSeqCod(String prefixo, String sufixo, int tamanhoStrSequencia, ParamCodAuxProduto p) throws ExceptionInvalidData {

        String aux = serviceParamCodAuxProdutoImpl.getMaxSeqCodAuxiliarProd(prefixo, sufixo, tamanhoStrSequencia, p);

        if (!TMethods.isStrWithData(aux)) {
            aux = serviceParamCodAuxProdutoImpl.getMaxSeqCodAuxiliarProd(prefixo, sufixo, tamanhoStrSequencia, p);
        }

        if (!TMethods.isStrWithData(aux)) {
            aux = "0";
        }

        if (TString.isALongNumber(aux)) {

            aux = String.valueOf(Long.parseLong(aux) + 1L);

        } else {
            throw new ExceptionInvalidData(EnumExcepInvalidData.DADOS_INVALIDOS);
        }

        return ToolFormatter.completaZerosEsquerda(aux, tamanhoStrSequencia);

    }

}
