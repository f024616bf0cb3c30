/*
 * Calculates a management index: each index line holds a formula whose tokens are replaced by
 * values from up to four sources (realized, provisioned, target and budgeted), and the results are
 * evaluated, summed and compared line by line. calcularIndiceGerencial stores the params and
 * builds fresh sources in instance fields. calcularIndice then sorts the lines, and calcularLinhas
 * evaluates each one through getTotalFormula. Finally the all-zero lines are filtered out. The
 * calculation method is synchronized, so one call's params and sources are not replaced by another
 * call while a calculation is running. getVar, getVarCentroCusto, getVarAbertas and
 * montarExpressao only parse formulas, so they do not depend on that per-call state.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado.LinhaIndice;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.EnumExcepIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.AuxBuildIndiceGerencial;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.SourceVariables;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.SourceVariablesImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.SourceVariablesMetaImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.SourceVariablesOrcadoImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.sources.SourceVariablesProvisionadoImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceBuildIndiceGerencialImpl extends ServiceGenericImpl {

    /**
     * Per-call value sources, replaced on every calcularIndiceGerencial call; each resolves a
     * formula token to a value for one kind of figure (realized, target, provisioned or budgeted).
     */
    private SourceVariables source;
    private SourceVariables sourceMeta;
    private SourceVariables sourceProv;
    private SourceVariables sourceOrcado;

    /**
     * Token classifier built once in the constructor from three of the injected services; it is
     * shared by all four sources and by the formula-parsing helpers.
     */
    private final AuxBuildIndiceGerencial auxBuildIndiceGerencial;
    private final ServiceCentroCustoImpl serviceCentroCusto;
    private final ServicePlanoContaGerencialImpl servicePlanoConta;
    private final ServiceContaValoresImpl serviceContaValores;
    private final ServiceSaldoContaValoresImpl serviceSaldoContaValores;
    private final ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial;
    private final ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl;
    private final ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    private final ServiceEmpresaImpl serviceEmpresa;

    /**
     * Params of the calculation in progress; calcularIndice and calcularLinhas read this field, so
     * it must be set before they run.
     */
    private IndiceGerencialParams params;

    private static final TLogger logger = TLogger.get(ServiceBuildIndiceGerencialImpl.class);

    public ServiceBuildIndiceGerencialImpl(
            ServiceCentroCustoImpl serviceCentroCusto,
            ServicePlanoContaGerencialImpl servicePlanoConta,
            ServiceContaValoresImpl serviceContaValores,
            ServiceSaldoContaValoresImpl serviceSaldoContaValores,
            ServiceSaldoContaGerencialImpl serviceSaldoContaGerencial,
            ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
            ServiceEmpresaImpl serviceEmpresa) {
        this.serviceCentroCusto = serviceCentroCusto;
        this.servicePlanoConta = servicePlanoConta;
        this.serviceContaValores = serviceContaValores;
        this.serviceSaldoContaValores = serviceSaldoContaValores;
        this.serviceSaldoContaGerencial = serviceSaldoContaGerencial;
        this.servicePlanejamentoOrcamentarioImpl = servicePlanejamentoOrcamentarioImpl;
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
        this.serviceEmpresa = serviceEmpresa;
        auxBuildIndiceGerencial = new AuxBuildIndiceGerencial(serviceCentroCusto, servicePlanoConta, serviceContaValores);
    }

    /**
     * Assigns params before building the sources, because both the sources and calcularIndice read
     * them; every call gets new source objects instead of reusing the previous call's.
     */
    public synchronized IndiceGerencialCalculado calcularIndiceGerencial(IndiceGerencialParams params) throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        this.params = params;
        source = new SourceVariablesImpl(this.params, serviceSaldoContaValores, serviceSaldoContaGerencial, servicePlanejamentoOrcamentarioImpl,
                auxBuildIndiceGerencial, serviceGrupoEmpresa, serviceEmpresa);
        sourceMeta = new SourceVariablesMetaImpl(this.params, serviceSaldoContaValores, serviceSaldoContaGerencial, servicePlanejamentoOrcamentarioImpl,
                auxBuildIndiceGerencial, serviceGrupoEmpresa, serviceEmpresa);
        sourceProv = new SourceVariablesProvisionadoImpl(this.params, serviceSaldoContaValores, serviceSaldoContaGerencial, servicePlanejamentoOrcamentarioImpl,
                auxBuildIndiceGerencial, serviceGrupoEmpresa, serviceEmpresa);
        sourceOrcado = new SourceVariablesOrcadoImpl(this.params, serviceSaldoContaValores, serviceSaldoContaGerencial, servicePlanejamentoOrcamentarioImpl,
                auxBuildIndiceGerencial, serviceGrupoEmpresa, serviceEmpresa);
        return calcularIndice();
    }

    /**
     * Returns the second variable of each cost-center plan-account token, without duplicates and
     * in order of first appearance; for example, var2 values "A", "B", "A" give ["A", "B"].
     */
    public List<String> getVarCentroCusto(IndiceGerencial i) throws ExceptionInvalidData {
        List<AuxBuildIndiceGerencial.TokenType> data = getVar(i, AuxBuildIndiceGerencial.Type.PLANO_CONTA_CC_VAR);
        List<String> ret = new LinkedList<>();
        for (AuxBuildIndiceGerencial.TokenType tokenType : data) {
            if (!ret.contains(tokenType.getVar2())) {
                ret.add(tokenType.getVar2());
            }
        }
        return ret;
    }

    /**
     * Unlike getVarCentroCusto, this keeps duplicates: a variable used twice appears twice.
     */
    public List<String> getVarAbertas(IndiceGerencial i) throws ExceptionInvalidData {
        List<AuxBuildIndiceGerencial.TokenType> data = getVar(i, AuxBuildIndiceGerencial.Type.VARIAVEL);
        List<String> ret = new LinkedList<>();
        for (AuxBuildIndiceGerencial.TokenType tokenType : data) {
            ret.add(tokenType.getVar1());
        }
        return ret;
    }

    /**
     * Scans every line's expression, classifies each replace token and keeps those of the
     * requested type, in line order and then in token order; typeReq must not be null because
     * equals is called on it.
     */
    public List<AuxBuildIndiceGerencial.TokenType> getVar(IndiceGerencial i, AuxBuildIndiceGerencial.Type typeReq) throws ExceptionInvalidData {
        List<AuxBuildIndiceGerencial.TokenType> ret = new LinkedList<>();
        for (LinhasIndiceGerencial currentLinha : i.getLinhas()) {
            List<StringToken> token = ToolString.getReplaceTokens(currentLinha.getExpressao());
            for (StringToken stringToken : token) {
                AuxBuildIndiceGerencial.TokenType type = auxBuildIndiceGerencial.classificar(stringToken.getChave());
                if (typeReq.equals(type.getType())) {
                    ret.add(type);
                }
            }
        }
        return ret;
    }

    private IndiceGerencialCalculado calcularIndice() throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        IndiceGerencialCalculado ret = new IndiceGerencialCalculado();
        ret.setIndiceGerencial(params.getIndiceGerencial());
        List<LinhasIndiceGerencial> linhas = params.getIndiceGerencial().getLinhas();
        // Sorts the params' own list in place by line index; contLinha numbering and the order of
        // the result lines both follow this order, and a null index would throw.
        Collections.sort(linhas, (LinhasIndiceGerencial o1, LinhasIndiceGerencial o2) -> o1.getIndice().compareTo(o2.getIndice()));
        calcularLinhas(linhas, ret);
        // Filtering runs after all lines and sums are computed, so line numbers passed to the
        // sources count the lines that are later removed.
        removerLinhasZeradas(ret);
        return ret;
    }

    private void calcularLinhas(List<LinhasIndiceGerencial> linhas, IndiceGerencialCalculado ret) throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        // One-based position of the line in sorted order, passed to the sources together with the
        // partial result (the lines already added) and used in error messages.
        int contLinha = 1;
        for (LinhasIndiceGerencial currentLinha : linhas) {
            System.out.println("\n\n\nLinha " + contLinha + " = " + currentLinha.getDescricao());
            Double valorReal = 0.0d;
            Double valorProv = 0.0d;
            Double valorMeta = 0.0d;
            Double valorOrcado = 0.0d;
            // A figure left uncalculated stays 0.0; target and budgeted values also require a
            // control period interval, whatever their flags say.
            if (params.isCalcularRealizado()) {
                valorReal = getTotalFormula(currentLinha.getExpressao(), ret, contLinha, source);
            }
            if (params.isCalcularProvisionado()) {
                valorProv = getTotalFormula(currentLinha.getExpressao(), ret, contLinha, sourceProv);
            }
            if (params.getIntervaloControleGerPer() != null) {
                if (params.isCalcularMeta()) {
                    valorMeta = getTotalFormula(currentLinha.getExpressao(), ret, contLinha, sourceMeta);
                }
                if (params.isCalcularOrcado()) {
                    valorOrcado = getTotalFormula(currentLinha.getExpressao(), ret, contLinha, sourceOrcado);
                }
            }
            // Running totals include every line, including the ones removed later for being zero.
            ret.setSomaRealizado((ret.getSomaRealizado() + valorReal));
            ret.setSomaProvisionado((ret.getSomaProvisionado() + valorProv));
            ret.setSomaMeta((ret.getSomaMeta() + valorMeta));
            ret.setSomaOrcado((ret.getSomaOrcado() + valorOrcado));
            LinhaIndice linha = addNewLinha(ret, currentLinha, valorReal, valorProv, valorMeta, valorOrcado);
            // Percentages are computed only when the target is nonzero, which avoids dividing by
            // zero; otherwise both are 0.0.
            if (valorMeta != 0) {
                linha.setPercMetaRealizado(ToolNumber.calcPercentual(valorReal, valorMeta));
                linha.setPercMetaRealizadoProv(ToolNumber.calcPercentual((valorProv + valorReal), valorMeta));
            } else {
                linha.setPercMetaRealizado(0.0);
                linha.setPercMetaRealizadoProv(0.0);
            }
            // Example: target 200, real 150, provisioned 30 give a real plus provisioned value of
            // 180, a target-minus-real difference of 50 and a target-minus-real-plus-provisioned
            // difference of 20.
            linha.setValorRealProvisionado(linha.getValor() + linha.getValorProvisionado());
            linha.setDifMetaReal(valorMeta - valorReal);
            linha.setDifMetaRealProv(valorMeta - (valorProv + valorReal));
            contLinha++;
        }
    }

    private Double getTotalFormula(String expressao, IndiceGerencialCalculado ret, int contLinha, SourceVariables source) throws ExceptionInvalidData, ExceptionJEPParser, ExceptionIndiceGerencial {
        // A null or empty formula counts as zero and no source is queried.
        if (!ToolMethods.isStrWithData(expressao)) {
            return 0.0d;
        }
        List<StringToken> token = ToolString.getReplaceTokens(expressao);
        // Maps each token key to the text of its resolved value; a key repeated in the formula is
        // resolved again and overwrites the same entry.
        HashMap<String, String> m = new HashMap<>();
        for (StringToken sk : token) {
            m.put(sk.getChave(), String.valueOf(getFixedValue(sk.getChave(), ret, contLinha, source)));
        }
        try {
            return ToolJepExpressionParser.evaluate(expressao, m);
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            sb.append("\nLinha: ");
            sb.append(contLinha);
            sb.append("\nExpressao: ");
            sb.append(expressao);
            sb.append("\nErro: ");
            sb.append(ex.getMessage());
            logger.error(ex.getClass(), ex);
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.EXPRESSAO_INVALIDA, new Object[]{sb.toString()});
        }
    }

    private Object getFixedValue(String chave, IndiceGerencialCalculado ret, int contLinha, SourceVariables source) throws ExceptionInvalidData {
        return source.getFixedValue(chave, ret, contLinha);
    }

    /**
     * Creates the result line, fills in its four values and the target and budget differences, and
     * appends it to the result, so result order matches the sorted line order.
     */
    private LinhaIndice addNewLinha(IndiceGerencialCalculado ret, LinhasIndiceGerencial currentLinha, double valorRealizado, double valorProvisionado, double valorMeta, double valorOrcado) {
        LinhaIndice linha = new LinhaIndice();
        linha.setNegrito(currentLinha.getNegrito());
        linha.setLinhaIndiceGerencial(currentLinha);
        linha.setValor(valorRealizado);
        linha.setValorProvisionado(valorProvisionado);
        linha.setValorMeta(valorMeta);
        linha.setValorOrcado(valorOrcado);
        linha.setDifMetaReal(linha.getValorMeta() - linha.getValor());
        linha.setDifMetaRealProv(linha.getValorMeta() - (linha.getValor() + linha.getValorProvisionado()));
        // Budget differences are set only here, using the same rule as the target ones: budget
        // minus real, and budget minus real plus provisioned.
        linha.setDifOrcadoReal(linha.getValorOrcado() - linha.getValor());
        linha.setDifOrcadoRealProv(linha.getValorOrcado() - (linha.getValor() + linha.getValorProvisionado()));
        ret.getLinhas().add(linha);
        return linha;
    }

    /**
     * Replaces each token in the formula with the text the classifier builds from the given lines,
     * then rebuilds the string; no values are calculated.
     */
    public String montarExpressao(List<LinhasIndiceGerencial> linhas, String expressao) throws ExceptionInvalidData {
        List<StringToken> token = ToolString.getReplaceTokens(expressao);
        for (StringToken stringToken : token) {
            String aux = auxBuildIndiceGerencial.classificarEMontar(linhas, stringToken.getChave());
            stringToken.setValor(aux);
        }
        return ToolString.build(expressao, token);
    }

    /**
     * Keeps a line if zero lines were requested (SIM) or if any of its four values is nonzero;
     * percentages and differences are not considered. The filtered lines are stored as a new list.
     */
    private void removerLinhasZeradas(IndiceGerencialCalculado ret) {
        List aux = new LinkedList();
        for (LinhaIndice ob : ret.getLinhas()) {
            if (ToolMethods.isEquals(params.getExibirLinhasZeradas(), EnumConstantsMentorSimNao.SIM.getValue())
                    || ob.getValor() != 0 || ob.getValorMeta() != 0 || ob.getValorOrcado() != 0 || ob.getValorProvisionado() != 0) {
                aux.add(ob);
            }
        }
        ret.setLinhas(aux);
    }

}
