package com.fenrevio.basementorservice.service.impl.indiceeconomico;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.EnumExcepIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.indiceeconomico.CompIndiceEconomico;
import com.fenrevio.basementorservice.dao.impl.DaoIndiceEconomicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.buildindiceeconomico.ServiceBuildIndiceEconomicoImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.indiceeconomico.web.DTOIndiceEconomico;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Supports building an IndiceEconomico, whose lines hold formulas with tokens that point to other
 * lines or to PlanoConta entries. processarExpressao turns a DTO into an entity, expands a formula
 * through the mutual recursion of classificarEMontar and montarExpressao, and returns the text
 * hex-encoded. The getVariavel methods build the text of a single token through
 * CompIndiceEconomico and hex-encode it, while their guard clauses return a plain empty string.
 * Creating and reordering lines also go through the component before the result is converted back
 * to a DTO.
 */
@Service
public class ServiceIndiceEconomicoImpl extends ServiceGenericEntityImpl<IndiceEconomico, Long, DaoIndiceEconomicoImpl> {

    /**
     * The collaborators below are injected into fields, while the DAO reaches the superclass
     * through the constructor.
     */
    @Autowired
    private ServiceBuildIndiceEconomicoImpl serviceBuildIndiceEconomico;
    @Autowired
    private ServicePlanoContaImpl servicePlanoConta;
    @Autowired
    private ServiceContaValoresImpl serviceContaValores;
    /**
     * Holds the line-numbering and token-formatting logic that the methods below delegate to.
     */
    @Autowired
    private CompIndiceEconomico comp;

    @Autowired
    public ServiceIndiceEconomicoImpl(DaoIndiceEconomicoImpl dao) {
        super(dao);
    }

    @Override
    public IndiceEconomico beforeSaveEntity(IndiceEconomico entity) {
        // reordena as linhas e liga cada uma ao indice
        if (isWithData(entity.getLinhas())) {
            // Renumbering comes first, then each line gets its back-reference to this index. With
            // no lines, the entity is returned untouched.
            comp.reorderIndex(entity);
            entity.getLinhas().forEach(i -> i.setIndiceEconomico(entity));
        }
        return entity;
    }

    /**
     * The formula is expanded against the lines of the entity built from the DTO. A fresh HashSet
     * starts the cycle check empty on every call.
     */
    public String processarExpressao(String formula, DTOIndiceEconomico dto) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        IndiceEconomico vo = buildToEntity(dto);
        String expressao = classificarEMontar(formula, vo.getLinhas(), new HashSet<>());
        if (isStrWithData(expressao)) {
            return ToolHexString.encodeToHex(expressao);
        }
        // An expansion with no text comes back as a plain empty string and is not hex-encoded.
        return "";
    }

    /**
     * Finds the replaceable tokens, resolves each key to text through montarExpressao and rebuilds
     * the string. Nested line references are walked depth-first, sharing emMontagem along the
     * current path.
     */
    private String classificarEMontar(String expressao, List<LinhasIndiceEconomico> linhas, Set<Integer> emMontagem) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        List<StringToken> token = ToolString.getReplaceTokens(expressao);
        for (StringToken stringToken : token) {
            String aux = montarExpressao(linhas, stringToken.getChave(), emMontagem);
            stringToken.setValor(aux);
        }
        return ToolString.build(expressao, token);
    }

    /**
     * Resolves one token key. A key starting with "linha" names a 1-based line after the first
     * underscore, and a plano-conta prefix carries an account code there. Any other key yields an
     * empty string, which blanks the token.
     */
    private String montarExpressao(List<LinhasIndiceEconomico> linhas, String chave, Set<Integer> emMontagem) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        // LINHAS
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            // For "linha_3" the suffix is "3" and the index is 2. A key with no underscore keeps
            // the whole key, so "linha" reaches Integer.parseInt and throws NumberFormatException,
            // as does any suffix that is not a number.
            Integer index = Integer.parseInt(linha) - 1;
            // "linha_0" gives index -1 and is rejected, and so is any number above the list size.
            if (index < 0 || index >= linhas.size()) {
                throw new ExceptionInvalidData("Verifique as formulas pois utilizam uma linha invalida: " + chave);
            }
            LinhasIndiceEconomico ind = linhas.get(index);
            String exp = ind.getExpressao();
            System.out.println(exp);
            // Referenced lines are expanded recursively and wrapped as "linha_N{ ... }". A line
            // that refers back to itself, directly or through others, is rejected as invalid.
            if (!emMontagem.add(index)) {
                throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.LINHA_INDICE_INVALIDO, chave);
            }
            String montada = classificarEMontar(ind.getExpressao(), linhas, emMontagem);
            // Freeing the index once its branch is built lets a line be reused: linha_1 referenced
            // twice by linha_3 expands twice, while linha_1 -> linha_2 -> linha_1 still fails on
            // the repeated add.
            emMontagem.remove(index);
            return "\nlinha_" + (index + 1) + "{ " + montada + " }\n";
        }
        // PLANO CONTA
        if (chave.startsWith("saldo.anterior.pc")
                || chave.startsWith("debitos.pc")
                || chave.startsWith("creditos.pc")
                || chave.startsWith("plano.conta")) {
            // For "debitos.pc_1.1" the code looked up is "1.1". Only the first underscore splits
            // the key, so any later underscores stay in the code.
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = servicePlanoConta.findByCodigo(codigoPC);
            // The token becomes the account's description, not its code. A null lookup yields a
            // fixed message instead of an exception.
            return pc != null
                    ? pc.getDescricao()
                    : "Conta não encontrada ou inativa";
        }
        return "";
    }

    public DTOIndiceEconomico criarLinhaIndiceEconomico(Integer numeroLinha, DTOIndiceEconomico dto) {
        IndiceEconomico vo = buildToEntity(dto);
        // The component creates the line at numeroLinha on an entity built from the DTO, and its
        // result is converted to a new DTO.
        return buildToDTO(comp.criarLinhaIndiceEconomico(vo, numeroLinha), DTOIndiceEconomico.class);
    }

    public DTOIndiceEconomico reordenarLinhas(DTOIndiceEconomico dto) {
        IndiceEconomico vo = buildToEntity(dto);
        // Uses the same reorderIndex that beforeSaveEntity applies, and returns the renumbered
        // entity as a DTO.
        comp.reorderIndex(vo);
        return buildToDTO(vo, DTOIndiceEconomico.class);
    }

    /**
     * Loads every given account by id and builds one variable text for the whole set, with
     * filtrarCentroCusto and codigoCC passed through, then hex-encodes it.
     */
    public String getVariavelPlanoConta(Short filtrarCentroCusto, String codigoCC, Long[] idsPlanoConta) {
        List<PlanoConta> planos = servicePlanoConta.gets(idsPlanoConta);
        return ToolHexString.encodeToHex(comp.criarVariavelPlanoConta(planos, filtrarCentroCusto, codigoCC));
    }

    public String getVariavelLinha(Integer numeroLinha) {
        // Null or negative numbers return an empty string without calling the component. Zero is
        // passed on.
        if (isNull(numeroLinha) || numeroLinha < 0) {
            return "";
        }
        return ToolHexString.encodeToHex(
                comp.getFormatLinha(numeroLinha));
    }

    public String getVariavelVariavel(String variavel) {
        // A null or blank variavel returns an empty string before any formatting.
        if (!isStrWithData(variavel)) {
            return "";
        }
        return ToolHexString.encodeToHex(
                comp.getFormatVariavelSemMarcacoes(variavel));
    }

    public String getVariavelVlrInicialContaValores(Long identificador) throws ExceptionObjNotFound {
        // getOrThrow's declared ExceptionObjNotFound propagates from here. The loaded entity's
        // identificador is what gets formatted.
        ContaValores conta = serviceContaValores.getOrThrow(identificador);
        return ToolHexString.encodeToHex(
                comp.getFormatValorInicialContaValores(conta.getIdentificador()));
    }

    public String getVariavelVlrFinalContaValores(Long identificador) throws ExceptionObjNotFound {
        // Same lookup as the initial-value variant, but it formats through
        // getFormatValorFinalContaValores.
        ContaValores conta = serviceContaValores.getOrThrow(identificador);
        return ToolHexString.encodeToHex(
                comp.getFormatValorFinalContaValores(conta.getIdentificador()));
    }

    public String getVariavelLinhaAcumulada(Integer numeroLinha) {
        // Same guard as getVariavelLinha, applied before getFormatValorLinhaAcumulada.
        if (isNull(numeroLinha) || numeroLinha < 0) {
            return "";
        }
        return ToolHexString.encodeToHex(
                comp.getFormatValorLinhaAcumulada(numeroLinha)
        );
    }

    /**
     * Each plano-conta variant loads the account by id and formats its codigo, not the id. This
     * overload builds the plain account token, and the three below build the saldo-anterior,
     * debitos and creditos tokens.
     */
    public String getVariavelPlanoConta(Long idPlanoConta) {
        PlanoConta planoConta = servicePlanoConta.get(idPlanoConta);
        return ToolHexString.encodeToHex(
                comp.getFormatPlanoConta(planoConta.getCodigo())
        );
    }

    public String getVariavelPlanoContaSaldoAnterior(Long idPlanoConta) {
        PlanoConta planoConta = servicePlanoConta.get(idPlanoConta);
        return ToolHexString.encodeToHex(
                comp.getFormatVariavelSaldoAnterior(planoConta.getCodigo())
        );
    }

    public String getVariavelPlanoContaDebitos(Long idPlanoConta) {
        PlanoConta planoConta = servicePlanoConta.get(idPlanoConta);
        return ToolHexString.encodeToHex(
                comp.getFormatVariavelDebitos(planoConta.getCodigo())
        );
    }

    public String getVariavelPlanoContaCreditos(Long idPlanoConta) {
        PlanoConta planoConta = servicePlanoConta.get(idPlanoConta);
        return ToolHexString.encodeToHex(
                comp.getFormatVariavelCreditos(planoConta.getCodigo())
        );
    }
}
