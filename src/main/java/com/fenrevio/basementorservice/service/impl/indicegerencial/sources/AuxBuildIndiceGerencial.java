/*
 * Turns formula keys for a management index into typed tokens and then into readable labels.
 * classificar picks a token kind from the key's prefix and takes the text after the first
 * underscore as its value. classificarEMontar calls classificar, then resolves the token through
 * the three services passed to the constructor: plan accounts, cost centers and value accounts.
 * Where a plan account or cost center lookup returns null, the label shows "ND". getCentroCusto
 * resolves a cost center reference in one of three ways: as a numeric code that passes the
 * length-9 check, as a numeric id, or as a variable name matched against an optional list.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial.sources;

import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

public class AuxBuildIndiceGerencial {

    /**
     * Token kinds that classificar can produce; each one selects a separate labelling branch in
     * classificarEMontar.
     */
    public enum Type {
        PLANO_CONTA,
        PLANO_CONTA_CC_CODIGO,
        PLANO_CONTA_CC_ID,
        PLANO_CONTA_CC_VAR,
        LINHA,
        VARIAVEL,
        VALOR_FINAL_CONTA_VALORES,
        VALOR_LINHA_ACUMULADA,
        VALOR_INICIAL_CONTA_VALORES
        ;
    }

    /**
     * Holds one classified key. valor is the main part, such as a plan code, line number, variable
     * name or id. centroCusto is set only by the three-argument constructor and is otherwise null.
     */
    public static class TokenType {
        private Type type;
        private String valor;
        private String centroCusto;

        public TokenType(Type type, String valor) {
            this.type = type;
            this.valor = valor;
        }

        public TokenType(Type type, String valor, String centroCusto) {
            this.type = type;
            this.valor = valor;
            this.centroCusto = centroCusto;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        /**
         * Returns the main value that classificar extracted from the key.
         */
        public String getVar1() {
            return valor;
        }

        public void setVar1(String valor) {
            this.valor = valor;
        }

        /**
         * Returns the cost center part; it is null for every token except the PLANO_CONTA_CC_*
         * kinds.
         */
        public String getVar2() {
            return centroCusto;
        }

        public void setVar2(String centroCusto) {
            this.centroCusto = centroCusto;
        }
    }

    /**
     * All three services are set once by the constructor and are used only by the lookup helpers
     * at the end of the class.
     */
    protected ServiceCentroCustoImpl serviceCentroCusto;
    protected ServicePlanoContaGerencialImpl servicePlanoConta;
    protected ServiceContaValoresImpl serviceContaValores;

    public AuxBuildIndiceGerencial(ServiceCentroCustoImpl serviceCentroCusto,
                                   ServicePlanoContaGerencialImpl servicePlanoConta,
                                   ServiceContaValoresImpl serviceContaValores) {
        this.serviceCentroCusto = serviceCentroCusto;
        this.servicePlanoConta = servicePlanoConta;
        this.serviceContaValores = serviceContaValores;
    }

    /**
     * Prefix tests run in a fixed order, and "var.final.conta" must be tested before the broader
     * "var" or it would classify as VARIAVEL. If a key has no underscore, indexOf returns -1 and
     * substring(0) keeps the whole key as the value. A key matching no prefix throws
     * ExceptionInvalidData.
     */
    public TokenType classificar(String chave) throws ExceptionInvalidData {
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            return new TokenType(Type.LINHA, linha);

        } else if (chave.startsWith("plano.conta")) {
            // Example: "plano.conta_3.01_000000123" first becomes "3.01_000000123"; the split
            // below then gives code "3.01" and cost center "000000123".
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            Type type = Type.PLANO_CONTA;
            // Because the test is > 0, an underscore at position 0 is not treated as a separator,
            // and the whole remainder stays as the plan code.
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }

            // The length-9 numeric check runs before the general numeric check, so such a value
            // becomes a code rather than an id. For instance, "12" gives PLANO_CONTA_CC_ID and
            // "ccA" gives PLANO_CONTA_CC_VAR. With no cost center at all, the token is plain
            // PLANO_CONTA.
            if (ToolMethods.isStrWithDataLength(centroCusto, 9) && ToolString.isAIntegerNumber(centroCusto)) {
                type = Type.PLANO_CONTA_CC_CODIGO;
                return new TokenType(type, codigoPC, centroCusto);
            } else if (ToolMethods.isStrWithData(centroCusto) && ToolString.isAIntegerNumber(centroCusto)) {
                type = Type.PLANO_CONTA_CC_ID;
                return new TokenType(type, codigoPC, centroCusto);

            } else if (ToolMethods.isStrWithData(centroCusto)) {
                type = Type.PLANO_CONTA_CC_VAR;
                return new TokenType(type, codigoPC, centroCusto);
            }
            return new TokenType(type, codigoPC);

        } else if (chave.startsWith("valor.linha.acumulada")) {
            chave = chave.substring(chave.indexOf("_") + 1);
            return new TokenType(Type.VALOR_LINHA_ACUMULADA, chave);

        }else if (chave.startsWith("valor.inicial.conta")) {
            chave = chave.substring(chave.indexOf("_") + 1);
            return new TokenType(Type.VALOR_INICIAL_CONTA_VALORES, chave);

        }else if (chave.startsWith("var.final.conta")) {
            chave = chave.substring(chave.indexOf("_") + 1);
            return new TokenType(Type.VALOR_FINAL_CONTA_VALORES, chave);

        } else if (chave.startsWith("var")) {
            chave = chave.substring(chave.indexOf("_") + 1);
            return new TokenType(Type.VARIAVEL, chave);
        }
        throw new ExceptionInvalidData("01-02-00730");
    }

    /**
     * Builds a human-readable label for one key, using the given lines to resolve line references.
     */
    public String classificarEMontar(List<LinhasIndiceGerencial> linhas, String chave) throws ExceptionInvalidData {
        TokenType token = classificar(chave);
        switch (token.getType()) {
            case PLANO_CONTA:
                PlanoContaGerencial pc = getPlanoConta(token.getVar1());
                return "PC= " + (pc != null ? pc.getDescricao() : "ND");
            case PLANO_CONTA_CC_CODIGO:
                pc = getPlanoConta(token.getVar1());
                // A null variable list is passed in all three cost center branches, so a
                // PLANO_CONTA_CC_VAR name with no numeric form resolves to null and is shown as
                // "ND".
                CentroCusto cc = getCentroCusto(token.getVar2(), null);
                return "PC/CC= " + (pc != null ? pc.getDescricao() : "ND") + " / " + (cc != null ? cc.getNome() : "ND");
            case PLANO_CONTA_CC_ID:
                pc = getPlanoConta(token.getVar1());
                cc = getCentroCusto(token.getVar2(), null);
                return "PC/CC= " + (pc != null ? pc.getDescricao() : "ND") + " / " + (cc != null ? cc.getNome() : "ND");
            case PLANO_CONTA_CC_VAR:
                pc = getPlanoConta(token.getVar1());
                cc = getCentroCusto(token.getVar2(), null);
                return "PC/CC= " + (pc != null ? pc.getDescricao() : "ND") + " / " + (cc != null ? cc.getNome() : "ND");
            case LINHA:
                // Integer.valueOf throws NumberFormatException when the text after the underscore
                // is not an integer.
                Integer index = Integer.valueOf(token.getVar1());
                // Line numbers are 1-based. For example, "linha_3" with two lines returns
                // "LINHA_INVALIDA=3", while "linha_2" reads linhas.get(1).
                if (index < 1 || index > linhas.size()) {
                    return "LINHA_INVALIDA=" + index;
                }
                LinhasIndiceGerencial ind = linhas.get(index - 1);
                return "Linha= " + ind.getDescricao();
            case VARIAVEL:
                // Labels the full original key, prefix included, rather than the stripped variable
                // name.
                return "Variavel= " + chave;
            case VALOR_FINAL_CONTA_VALORES:
                return "Variavel Fixa= " + chave;
            case VALOR_LINHA_ACUMULADA:
                return "Linha Acumulada= " + token.getVar1();
            case VALOR_INICIAL_CONTA_VALORES:
                // The value after the underscore is parsed as a Long id and loaded through
                // serviceContaValores.
                ContaValores conta = getContaValores(Long.valueOf(token.getVar1()));
                return "Linha Acumulada= " + conta.getDescricao();
        }
        // Every Type constant returns inside the switch; this return satisfies the compiler for a
        // switch statement that has no default.
        return chave;
    }

    public PlanoContaGerencial getPlanoConta(String codigoPC) {
        return servicePlanoConta.findByCodigo(codigoPC);
    }

    /**
     * Resolution order: null input returns null, a numeric value passing the length-9 check is
     * looked up by code, any other numeric value is looked up by id, and anything else is matched
     * by variable name.
     */
    public CentroCusto getCentroCusto(String centroCusto, List<IndiceGerencialParams.VarCentroCusto> variaveisCentroCusto) {
        if (centroCusto == null) {
            return null;
        }
        if (ToolMethods.isStrWithDataLength(centroCusto, 9) && ToolString.isAIntegerNumber(centroCusto)) {
            return serviceCentroCusto.findByCodigo(centroCusto);
        } else if (ToolString.isAIntegerNumber(centroCusto)) {
            return serviceCentroCusto.get(Long.valueOf(centroCusto));
        }
        if (variaveisCentroCusto == null) {
            return null;
        }
        // The first entry whose variable equals the reference wins. If there is no match, or no
        // list is given, the result is null.
        for (IndiceGerencialParams.VarCentroCusto variavelCentroCusto : variaveisCentroCusto) {
            if (ToolMethods.isEquals(variavelCentroCusto.getVariavel(), centroCusto)) {
                return variavelCentroCusto.getCentroCusto();
            }
        }
        return null;
    }

    public ContaValores getContaValores(Long id){
        return serviceContaValores.get(id);
    }
}
