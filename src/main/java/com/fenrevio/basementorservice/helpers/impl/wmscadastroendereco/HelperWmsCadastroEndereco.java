/*
 * Builds and reads hierarchical WMS address codes whose shape comes from a mask with levels
 * separated by '.'. proximoFilho derives a child code from its parent or from that parent's
 * highest-coded child. getCodigoComMascara formats digit-only codes through a Swing MaskFormatter,
 * and getNivel and getCodigoNivelSuperior read a code back into its level and its parent code.
 * getNrNiveis gives the level count, and defineSinteticoAnalitico marks the last level analytic
 * and every other level synthetic. build only stores a WmsCadastroEndereco for get; the code
 * methods never read it.
 */
package com.fenrevio.basementorservice.helpers.impl.wmscadastroendereco;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsCadastroEndereco;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.cadastroenderecowms.web.DTOWmsCadastroEndereco.DTOWmsEndereco;

import java.text.ParseException;
import java.util.Date;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.MaskFormatter;

import org.springframework.stereotype.Component;

@Component
public class HelperWmsCadastroEndereco implements AbstractHelper<WmsCadastroEndereco> {

    private WmsCadastroEndereco wmsCadastroEndereco;
    /**
     * Level separator; only its first character is used when counting or splitting. In a mask it
     * is a literal that MaskFormatter inserts.
     */
    private final String CARACTER_SEPARADOR = ".";

    @Override
    public HelperWmsCadastroEndereco build(WmsCadastroEndereco object) {
        this.wmsCadastroEndereco = object;
        return this;
    }

    @Override
    public WmsCadastroEndereco get() {
        return wmsCadastroEndereco;
    }

    public short getNrNiveis(String mask) {
        // Counts separators plus one: "AA.AA.AAA" has two dots, so it has three levels, and an
        // empty mask gives 1.
        Long nrNiveis = mask.chars().filter(ch -> ch == CARACTER_SEPARADOR.charAt(0)).count() + 1;
        return nrNiveis.shortValue();
    }

    /**
     * Método utilizado para definir os dados do próximo filho em comparação ao maior filho
     * CARACTER_SEPARADOR deve ser utilizado como seprador de nivel
     * O preenchimento da mascara dars-se-á pela adição do caracter separador '.';
     * A - deve ser usado como replace de 0
     *
     * @param pai  -> Endereco que sera pai
     * @param mask -> Mascara para preenchimento do nivel
     * @return -> O novo filho, com o codigo conforme a mascara
     * @throws ExceptionInvalidData
     */
    public DTOWmsEndereco proximoFilho(DTOWmsEndereco pai, String mask) throws ExceptionInvalidData {
        try {
            // A missing mask raises the runtime ExceptionInvalidDataRuntime, which the
            // ParseException handler below does not catch.
            if (!TMethods.isStrWithData(mask)) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("Mascara nao informada em WMS Opcoes."));
            }

            int nivel = 0;
            String codigoAnterior;

            if (pai != null) {
                nivel = pai.getNivel();
                codigoAnterior = pai.getCodigo();

                // Picks the child with the largest numeric code so that the new child follows it.
                // Codes go through Long.valueOf, so a child code that is not a plain digit string
                // lets NumberFormatException escape. Without children, the parent's own code is
                // the base.
                Optional<DTOWmsEndereco> found = pai.getChildren().stream().max((n1, n2) -> {
                    Long aux1 = Long.valueOf(n1.getCodigo());
                    Long aux2 = Long.valueOf(n2.getCodigo());
                    return aux1.compareTo(aux2);
                });
                if(found.isPresent()){
                    codigoAnterior = found.get().getCodigo();
                }

                // Normalises the base to its masked form so the split below can walk the
                // separators; for example, "0105000" under "AA.AA.AAA" becomes "01.05.000".
                codigoAnterior = getCodigoComMascara(mask, codigoAnterior);
            } else {
                // With no parent, the base is the mask with each A turned into 0, so "AA.AA.AAA"
                // gives "00.00.000" at level 0.
                codigoAnterior = mask;
                codigoAnterior = codigoAnterior.replaceAll("A", "0");
            }

            long nivelFilho = nivel + 1;
            long nrNiveis = getNrNiveis(mask);
            // A child below the mask's last level is rejected with E.ERP.1899.001.
            if (nivelFilho > nrNiveis) {
                throw new ExceptionInvalidData("E.ERP.1899.001", new Object[]{mask});
            }
            String begin = "";
            String end = "";
            int subStringPoint = -1;
            String temp = codigoAnterior;
            // Joins the first nivelFilho segments into begin, which is the part to increment, and
            // leaves the rest in temp. For base "01.05.000" and nivelFilho 2, begin is "0105" and
            // temp is "000".
            for (int i = 0; i < nivelFilho; i++) {
                subStringPoint = temp.indexOf(CARACTER_SEPARADOR);
                if (subStringPoint >= 0) {
                    begin += temp.subSequence(0, subStringPoint);
                    temp = temp.substring(subStringPoint + 1);
                } else {
                    begin += temp;
                    temp = "";
                }
            }

            // subStringPoint is still non-negative only when a separator followed the last
            // consumed segment, meaning the child is not on the last level. The remaining lower
            // levels are then appended, without dots, as the tail of the new code.
            if (subStringPoint >= 0) {
                end = temp.replaceAll("\\" + CARACTER_SEPARADOR, "");
            }

            // Increments the joined prefix and pads it back to begin's width with
            // ToolString.completaZeros. For example, "0105" becomes 106 padded to four digits, and
            // the tail "000" is then appended.
            Long novoCodigoL = Long.parseLong(begin);
            novoCodigoL += 1;
            String novoCodigo = ToolString.completaZeros(novoCodigoL.toString(), begin.length(), true);
            novoCodigo += end;
            DTOWmsEndereco filho = new DTOWmsEndereco();
            filho.setCodigo(novoCodigo);
            filho.setCodigoMascara(getCodigoComMascara(mask, novoCodigo));
            filho.setNivel((short) nivelFilho);
            filho.setIndisponivel(0);
            // Only a real parent gets the links and the new child in its children list. Because
            // the child is added there, the next call on the same parent takes it as the largest
            // child and produces the following code.
            if (pai != null) {
                filho.setWmsCadastroEnderecoIdentificador(pai.getWmsCadastroEnderecoIdentificador());
                filho.setEnderecoPaiIdentificador(pai.getIdentificador());
                pai.getChildren().add(filho);
            }
            // With a three-level mask, a level-3 child becomes analytic and children on levels 1
            // and 2 become synthetic.
            defineSinteticoAnalitico(filho, nrNiveis);
            return filho;

        } catch (ParseException ex) {
            Logger.getLogger(HelperWmsCadastroEndereco.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionInvalidData("E.ERP.1899.002", new Object[]{mask});
        }
    }

    public String getCodigoComMascara(String mask, String codigo) throws ParseException {
        // Non-digits are dropped first. setValueContainsLiteralCharacters(false) makes the
        // formatter insert the mask's dots itself, so "0101000" under "AA.AA.AAA" becomes
        // "01.01.000".
        codigo = TString.onlyNumbers(codigo);
        MaskFormatter mf = new MaskFormatter(mask);
        mf.setValueContainsLiteralCharacters(false);
        return mf.valueToString(codigo);
    }

    /**
     * Método utilizado pada recuperar o codigo superior caso exista
     *
     * @param mask       -> Mascara para preenchimento do nivel
     * @param codigoFilho -> o codigo referente ao filho na estrutura
     * @return -> Codigo do pai caso exista
     * @throws ParseException
     */
    public String getCodigoNivelSuperior(String mask, String codigoFilho) throws ParseException {
        int nivel = getNivel(mask, codigoFilho);
        codigoFilho = ToolString.onlyNumbers(codigoFilho);
        // Level-1 and all-zero codes have no parent, so null is returned.
        if (nivel <= 1) {
            return null;
        }
        nivel--;
        // Joins mask segments up to the parent level to find how many leading digits belong to the
        // parent. For "AA.AA.AAA" and a level-3 child, "AAAA" gives 4.
        StringTokenizer sk = new StringTokenizer(mask, CARACTER_SEPARADOR);
        short aux = 1;
        String temp = "";
        while (sk.hasMoreTokens()) {
            String element = sk.nextToken();
            temp += element;
            if (aux == nivel) {
                break;
            }
            aux++;
        }
        // Keeps only the parent's digits, pads them back to the original length with
        // ToolString.completaZeros, and formats the result with the mask.
        int size = codigoFilho.length();
        codigoFilho = codigoFilho.substring(0, temp.length());
        codigoFilho = ToolString.completaZeros(codigoFilho, size);
        codigoFilho = getCodigoComMascara(mask, codigoFilho);

        return codigoFilho;
    }

    /**
     * Retorna o nivel em relaçao ao codFilho
     *
     * @param mask       -> Mascara para preenchimento do nivel
     * @param codigoFilho -> o codigo referente ao filho na estrutura
     * @throws ParseException
     */
    public short getNivel(String mask, String codigoFilho) throws ParseException {
        codigoFilho = ToolString.onlyNumbers(codigoFilho);
        codigoFilho = getCodigoComMascara(mask, codigoFilho);
        StringTokenizer sk = new StringTokenizer(codigoFilho, CARACTER_SEPARADOR);
        // Counts segments from the left until the first all-zero one. "01.01.000" is level 2,
        // "00.00.000" is level 0, and "01.00.005" stops at level 1.
        short nivel = 0;
        while (sk.hasMoreTokens()) {
            String element = sk.nextToken();
            if (Long.parseLong(element) == 0) {
                break;
            }
            nivel++;
        }
        return nivel;
    }

    /**
     * Faz o set de sintetico ou analitico conforme o numero de niveis.
     */
    public void defineSinteticoAnalitico(WmsEndereco enderecoPrincipal, long nrNiveis) {
        // When the address level matches nrNiveis under ToolMethods.isEqualsNumber, it is
        // analytic; for example, level 3 of 3 is analytic and level 2 of 3 is synthetic.
        if (ToolMethods.isEqualsNumber(nrNiveis, enderecoPrincipal.getNivel())) {
            enderecoPrincipal.setSinteticoAnalitico(EnumConstSinteticoAnalitico.ANALITICO.getValue());
        } else {
            enderecoPrincipal.setSinteticoAnalitico(EnumConstSinteticoAnalitico.SINTETICO.getValue());
        }
    }

    /**
     * Applies the same rule to the DTO returned by proximoFilho.
     */
    public void defineSinteticoAnalitico(DTOWmsEndereco enderecoPrincipal, long nrNiveis) {
        if (ToolMethods.isEqualsNumber(nrNiveis, enderecoPrincipal.getNivel())) {
            enderecoPrincipal.setSinteticoAnalitico(EnumConstSinteticoAnalitico.ANALITICO.getValue());
        } else {
            enderecoPrincipal.setSinteticoAnalitico(EnumConstSinteticoAnalitico.SINTETICO.getValue());
        }
    }

    /**
     * Creates a cadastro for the empresa with identifiers 0 and the current date. Its principal
     * address, named Armazem, takes the first level-1 code that the mask produces.
     */
    public WmsCadastroEndereco getCadastroEnderecoDefault(Empresa loggedEmpresa, WmsOpcoes wmsOpcoes) throws ExceptionInvalidData {
        WmsCadastroEndereco entity = new WmsCadastroEndereco();
        entity.setIdentificador(0L);
        entity.setDataCadastro(new Date());
        entity.setEmpresa(loggedEmpresa);
        entity.setEnderecoPrincipal(new WmsEndereco());
        entity.getEnderecoPrincipal().setDescricao("Armazem");
        entity.getEnderecoPrincipal().setIdentificador(0L);

        // Passing null as the parent makes proximoFilho start from the zeroed mask, so the
        // principal address sits at level 1. An empty mask raises ExceptionInvalidDataRuntime
        // here.
        DTOWmsEndereco filho = proximoFilho(null, wmsOpcoes.getMascara());
        entity.getEnderecoPrincipal().setCodigo(filho.getCodigo());
        entity.getEnderecoPrincipal().setCodigoMascara(filho.getCodigoMascara());
        entity.getEnderecoPrincipal().setNivel(filho.getNivel());
        entity.getEnderecoPrincipal().setEmpresa(loggedEmpresa);
        return entity;
    }

}
