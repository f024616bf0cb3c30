/*
 * Adapts persisted expression-evaluator entities into the DTOs that ToolAvaliadorExpressoes works
 * on, then runs the evaluation there. Every processAndValidateValue overload ends in one of two
 * calls. The evaluator path converts the whole evaluator; the formula path converts the formula's
 * parent evaluator and that single formula, and passes both. The private toDTO methods copy fields
 * one by one and keep no state. getExp maps a result back to its entity formula by identifier, and
 * buildAvaliadorExpConstVar builds a new constant/variable entity from web input.
 */
package com.fenrevio.basementorservice.components.avaliadorexpressoes;

import com.fenrevio.basementor.constants.enums.avaliacaoexpressoes.EnumConstTipoAvalConst;
import com.fenrevio.basementor.model.vo.AvaliadorExpConstVar;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ListenerAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ToolAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web.DTOInputNovaVariavel;

import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompAvaliadorExpressoes {

    /**
     * Evaluates with throwExCaseNotFound set to true and no listener; the shortcut overloads below
     * fill in whichever of these two arguments is missing the same way.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values) throws ExceptionAvaliadorExpressoes {
        return processAndValidateValue(avaliador, values, true, null);
    }

    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values, boolean throwExCaseNotFound) throws ExceptionAvaliadorExpressoes {
        return processAndValidateValue(avaliador, values, throwExCaseNotFound, null);
    }

    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        return processAndValidateValue(avaliador, values, true, listener);
    }

    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values, boolean throwExCaseNotFound, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        return ToolAvaliadorExpressoes.processAndValidateValue(toDTO(avaliador), values, throwExCaseNotFound, listener);
    }

    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpFormulas formula, Map<String, Object> values, boolean throwExCaseNotFound) throws ExceptionAvaliadorExpressoes {
        return processAndValidateValue(formula, values, throwExCaseNotFound, null);
    }

    /**
     * The formula's parent evaluator must be set, because it is converted to a DTO first. That DTO
     * carries the constants, formulas, pre-formulas and variable table, while the single formula
     * goes alongside it.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(AvaliadorExpFormulas formula, Map<String, Object> values, boolean throwExCaseNotFound, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        return ToolAvaliadorExpressoes.processAndValidateValue(toDTO(formula.getAvaliadorExpressoes()), toDTO(formula), values, throwExCaseNotFound, listener);
    }

    /**
     * Builds a full DTO: descriptive fields, then each constant, each formula with its active
     * flag, each pre-formula, and the variable-table entries. The three collection getters are
     * iterated without null checks, so they must be non-null, though empty is fine. The table
     * itself may be absent.
     */
    private static DTOAvaliadorExpressoes toDTO(AvaliadorExpressoes avaliadorExpressoes) {
        DTOAvaliadorExpressoes dto = new DTOAvaliadorExpressoes();
        dto.setDescricao(avaliadorExpressoes.getDescricao());
        dto.setIdentificador(avaliadorExpressoes.getIdentificador());

        avaliadorExpressoes.getConstVariaveis().forEach(i -> {
            DTOAvaliadorExpressoes.DTOExpressoesConstants constante = new DTOAvaliadorExpressoes.DTOExpressoesConstants();

            constante.setClazz(i.getClazz());
            constante.setDescClazz(i.getDescClazz());
            constante.setDescField(i.getDescField());
            constante.setField(i.getField());
            constante.setNome(i.getNome());
            // The stored numeric type is resolved through EnumConstTipoAvaliador rather than
            // copied raw.
            constante.setTipo(EnumConstTipoAvaliador.get(i.getTipo()));
            constante.setValor(i.getValor());
            dto.getConstVariaveis().add(constante);
        });

        avaliadorExpressoes.getFormulas().forEach(i -> {
            DTOAvaliadorExpressoes.DTOFormula f = new DTOAvaliadorExpressoes.DTOFormula();
            f.setIdentificador(i.getIdentificador());
            f.setCondicao(i.getCondAplicacao());
            f.setFormula(i.getFormula());
            f.setAtivo(i.getAtivo());
            dto.getFormulas().add(f);
        });

        avaliadorExpressoes.getPreFormulas().forEach(i -> {
            DTOAvaliadorExpressoes.DTOPreFormula p = new DTOAvaliadorExpressoes.DTOPreFormula();
            p.setChave(i.getChave());
            p.setFormula(i.getFormula());
            p.setObservacao(i.getObservacao());
            dto.getPreFormulas().add(p);
        });

        if (avaliadorExpressoes.getAvaliadorExpTabExp() != null) {
            avaliadorExpressoes.getAvaliadorExpTabExp().getValores().forEach(i -> {
                DTOAvaliadorExpressoes.DTOTabelaVariaveis p = new DTOAvaliadorExpressoes.DTOTabelaVariaveis();
                p.setChave(i.getChave());
                p.setClazz(i.getClazz());
                p.setDescricao(i.getDescricao());
                p.setToken(i.getToken());
                // The stored reflection flag is likewise mapped through EnumConstReflection.get.
                p.setUsarReflection(EnumConstReflection.get(i.getUsarReflection()));
                dto.getTabelaVariaveis().add(p);
            });
        }

        return dto;
    }

    /**
     * Copies only condition, identifier and formula text; unlike the formulas built inside the
     * evaluator DTO, the active flag stays unset here.
     */
    private static DTOAvaliadorExpressoes.DTOFormula toDTO(AvaliadorExpFormulas i) {
        DTOAvaliadorExpressoes.DTOFormula f = new DTOAvaliadorExpressoes.DTOFormula();
        f.setCondicao(i.getCondAplicacao());
        f.setIdentificador(i.getIdentificador());
        f.setFormula(i.getFormula());
        return f;
    }

    /**
     * Returns the first formula of the evaluator whose identifier matches, via
     * ToolMethods.isEquals, the identifier of the formula recorded in the result. It returns null
     * when either argument is null or nothing matches.
     */
    public static AvaliadorExpFormulas getExp(AvaliadorExpressoes avaliadorExpressoes, DTOResultCalcExpressoes resultVlrSugerido) {
        if (avaliadorExpressoes == null || resultVlrSugerido == null) {
            return null;
        }
        Optional<AvaliadorExpFormulas> found = avaliadorExpressoes.getFormulas().stream()
                .filter(i -> ToolMethods.isEquals(i.getIdentificador(), resultVlrSugerido.getAvaliadorExpressoesForm().getIdentificador())).findFirst();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * Builds an unsaved constant/variable entity from web input. The input's path field is stored
     * as field, and the input's type code is resolved through EnumConstTipoAvalConst and stored
     * back as that enum's id.
     */
    public AvaliadorExpConstVar buildAvaliadorExpConstVar(DTOInputNovaVariavel field) {
        AvaliadorExpConstVar constVar = new AvaliadorExpConstVar();
        constVar.setNome(field.getNome());
        constVar.setField(field.getPathField());
        constVar.setDescField(field.getDescField());
        constVar.setClazz(field.getClazz());
        constVar.setDescClazz(field.getDescClazz());

        EnumConstTipoAvalConst tipo = EnumConstTipoAvalConst.get(field.getTipo());
        constVar.setTipo(tipo.getEnumId());
        return constVar;
    }
}
