/*
 * Calculates ICMS for one set of parameters by finding a calculator class that handles the fiscal
 * model's incidence code. calcularIcms finds candidate classes by reflection, takes the first one
 * whose incidence list matches, checks that it is allowed for the entry or exit direction, runs
 * it, then adds embedded IPI and ST to the "outros" value. The static helpers pick the ICMS rate
 * and the base reduction from the fiscal model, the product or the interstate table.
 */
package com.fenrevio.basementorservice.components.impostos.icms;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.EnumExcepImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativaOrigDest;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.List;

public class CompImpostoIcms {

    public static IcmsCalculado calcularIcms(IcmsParams params) throws ExceptionImpostoIcms {
        try {
            // Collects every class in the impl package that implements InterfaceIcmsCalculo. A new
            // incidence only needs a class placed there.
            List<Class> listeners = ToolReflections.getClassesFromInterface("com.fenrevio.basementorservice.components.impostos.icms.impl", InterfaceIcmsCalculo.class);
            InterfaceIcmsCalculo found = filter(listeners, params);
            if (found == null) {
                throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.INCIDENCIA_NAO_MAPEADA_CALC, new Object[]{params.getModeloFiscalIcms().getIncidenciaIcms()});
            }
            // A calculator may apply to only one direction. Parameters in the wrong direction
            // raise an incidence error rather than computing a value.
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
                if (!found.validCalcEntrada()) {
                    throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.INCIDENCIA_INVALIDA_ENTRADA, new Object[]{params.getModeloFiscalIcms().getIncidenciaIcms()});
                }
            }
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA) {
                if (!found.validCalcSaida()) {
                    throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.INCIDENCIA_INVALIDA_SAIDA, new Object[]{params.getModeloFiscalIcms().getIncidenciaIcms()});
                }
            }
            IcmsCalculado calc = found.calcular(params);
            doAfter(params, calc);
            return calc;
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new ExceptionErroProgramacao(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new ExceptionErroProgramacao(e.getMessage(), e);
        }
    }

    /**
     * Runs after the calculator. It adds IPI to "outros" only when embedding is requested and the
     * IPI is not already part of the ICMS base. The ST value is added when ST embedding is
     * requested. Because the check short-circuits, the IPI result is only read when embedding is
     * SIM.
     */
    private static void doAfter(IcmsParams params, IcmsCalculado calc) {
        if (params.getEmbutirIpiBCIcms() == EnumConstantsMentorSimNao.SIM &&
                params.getIpiCalculado().getIpiParams().getIpiCompoeBCIcms() == EnumConstantsMentorSimNao.NAO) {
            calc.setValorIcmsOutros(calc.getValorIcmsOutros() + params.getIpiCalculado().getValorIpiCompoeBCICMS());
        }
        if (params.getEmbutirIcmsSTBCIcms() == EnumConstantsMentorSimNao.SIM) {
            calc.setValorIcmsOutros(calc.getValorIcmsOutros() + calc.getValorIcmsST());
        }
    }

    /**
     * Creates each candidate with its no-argument constructor and returns the first one, in list
     * order, whose incidence string matches. It returns null when none does.
     */
    private static InterfaceIcmsCalculo filter(List<Class> listeners, IcmsParams params) throws InstantiationException, IllegalAccessException {
        InterfaceIcmsCalculo found = null;
        for (Class clazz : listeners) {
            Class<InterfaceIcmsCalculo> clazzCalc = clazz;
            InterfaceIcmsCalculo calc = clazzCalc.newInstance();
            String codigo = params.getModeloFiscalIcms().getIncidenciaIcms().getCodigo() + ";";
            // Both forms are tried. For the code "020" the keys are "020;" and "20;", so a
            // calculator listing the code with or without its first character matches.
            String codigo2 = codigo.substring(1);
            if (calc.getIncidencia().contains(codigo) || calc.getIncidencia().contains(codigo2)) {
                return calc;
            }
        }
        return found;
    }

    public static double procurarAliquotaICMS(ModeloFiscalIcms modelo, Produto item, UnidadeFederativa ufCliente, Empresa empresa) {
        Double alICMS = 0.0;
        // A rate entered on the fiscal model takes priority. For a sale to another state, the rate
        // for the company's state and the client's state is used. Otherwise the product's own rate
        // is used. A null result becomes 0.0.
        if (modelo.getTipoAliquotaIcms().shortValue() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
            alICMS = modelo.getAliquotaIcms();
        } else if (!empresa.getPessoa().getEndereco().getCidade().getUf().equals(ufCliente)) {
            alICMS = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente);
        } else {
            alICMS = item.getAliquotaIcms();
        }
        if (alICMS == null) {
            alICMS = 0.0;
        }
        return alICMS;
    }

    /**
     * Looks up the origin and destination pair through the Spring context. It returns 0.00 when
     * the pair is missing.
     */
    private static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        ServiceUnidadeFederativaOrigDest serviceAliquotaSt = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDest.class);
        UnidadeFederativaOrigDest found = serviceAliquotaSt.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.00;
    }

    public static Double procurarPercRedBCICMS(ModeloFiscalIcms mod, Produto produto, UnidadeFederativa uf, Empresa empresa) {
        Double percRedBCICMS = 0.0;
        // A null, zero or negative reduction on the fiscal model defers to the product's
        // reduction. The state and company arguments are not used.
        if (mod.getReducaoBaseCalcIcms() == null || mod.getReducaoBaseCalcIcms() <= 0) {
            percRedBCICMS = produto.getReducaoBaseCalcIcms();
        } else {
            percRedBCICMS = mod.getReducaoBaseCalcIcms();
        }
        return percRedBCICMS;
    }

}
