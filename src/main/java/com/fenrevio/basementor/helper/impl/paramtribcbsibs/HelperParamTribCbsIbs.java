/*
 * Stateless bean whose one public method, depurarParamNFSe, runs the checks in a fixed order and
 * adds one message per failed check to a list. The checks on the parent parametrization run first,
 * then the document model and the NBS checks, which read the class directly. vigente is the shared
 * date-window test used for the parametrization, the company links, the categories and the NBS
 * entries. pad turns a stored NBS prefix into the lowest and highest 9-digit codes it covers.
 * tomadorTipo and tomadorCategoria read the contributor type and category from the unit's taker,
 * giving null when any link is missing.
 */
package com.fenrevio.basementor.helper.impl.paramtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.model.vo.CategoriaCbsIbs;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbsModelo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsCat;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsEmp;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.TipoContribuinteCbsIbs;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Explains why a CBS/IBS tax parametrization class does or does not apply to an NFS-e. It checks
 * the same conditions as the NFS-e search of the parametrizations (DaoParamTribCbsIbsImpl, NBS
 * variant): company in effect, document model of the classification, contributor type, category
 * in effect, validity of the parametrization and NBS range in effect, all at the emission date.
 */
@Component
public class HelperParamTribCbsIbs {

    /**
     * Stored NBS prefixes are padded to 9 digits to form a range, as in the search.
     */
    private static final int TAMANHO_NBS = 9;

    /**
     * Report of the checks, one line per condition that fails; a single line saying it applies
     * when every condition holds. With no emission date, today is used.
     */
    public String depurarParamNFSe(ParamTribCbsIbsClass paramClass, Date dataEmissao, Empresa empresa,
                                   UnidadeFatTomPrestRPS unidadeFatTomPrestRPS, ServicoRPS servicoRPS,
                                   EnumConstModDocFiscal modeloDocFiscal) {
        // Every window check compares against this same date, so a missing emission date reports
        // against the moment of the call.
        Date data = dataEmissao != null ? dataEmissao : new Date();
        List<String> falhas = new ArrayList<>();
        // paramClass is required: it is dereferenced here without a null check.
        ParamTribCbsIbs param = paramClass.getParamTribCbsIbs();

        // Without a parent parametrization, the validity, company, contributor type and category
        // checks are all replaced by this single line. The model and NBS checks below still run
        // because they read paramClass directly.
        if (param == null) {
            falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsSemParametrizacao"));
        } else {
            if (!vigente(data, param.getDataInicioVigencia(), param.getDataFinalVigencia())) {
                falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsForaVigencia", ToolDate.dateToStr(data)));
            }

            // The company passes only when some link both matches it by TMethods.isEquals and is
            // itself in effect at the date. A null or empty list of links fails.
            boolean empresaOk = false;
            if (param.getEmpresas() != null) {
                for (ParamTribCbsIbsEmp e : param.getEmpresas()) {
                    if (TMethods.isEquals(e.getEmpresa(), empresa) && vigente(data, e.getDataInicioVigencia(), e.getDataFinalVigencia())) {
                        empresaOk = true;
                        break;
                    }
                }
            }
            if (!empresaOk) {
                falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsEmpresa", empresa));
            }

            TipoContribuinteCbsIbs tipo = tomadorTipo(unidadeFatTomPrestRPS);
            TipoContribuinteCbsIbs tipoParam = param.getTipoContribuinteCbsIbs();
            // Passes when the parametrization's type equals the taker's type, or when its
            // identifier is the AMBOS value. A parametrization with no type always fails. A taker
            // with no type passes only through AMBOS.
            boolean tipoOk = tipoParam != null && (TMethods.isEquals(tipoParam, tipo)
                    || TMethods.isEquals(tipoParam.getIdentificador(), EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong()));
            if (!tipoOk) {
                falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsTipoContribuinte", tipo));
            }

            // When there is no unit, no taker or no category, the check fails without reading the
            // list, and the message receives null.
            CategoriaCbsIbs categoria = tomadorCategoria(unidadeFatTomPrestRPS);
            boolean categoriaOk = false;
            if (param.getCategorias() != null && categoria != null) {
                for (ParamTribCbsIbsCat c : param.getCategorias()) {
                    if (TMethods.isEquals(c.getCategoriaCbsIbs(), categoria) && vigente(data, c.getDataInicioVigencia(), c.getDataFinalVigencia())) {
                        categoriaOk = true;
                        break;
                    }
                }
            }
            if (!categoriaOk) {
                falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsCategoria", categoria));
            }
        }

        // Models are matched by codigo. This check runs even when the parent parametrization is
        // missing, and a null model always fails and reports a null code.
        boolean modeloOk = false;
        if (paramClass.getClassificacaoTrib() != null && paramClass.getClassificacaoTrib().getModelosDocFiscais() != null && modeloDocFiscal != null) {
            for (ClassificacaoTributariaCbsIbsModelo m : paramClass.getClassificacaoTrib().getModelosDocFiscais()) {
                if (m.getModeloDocFiscal() != null && TMethods.isEquals(m.getModeloDocFiscal().getCodigo(), modeloDocFiscal.getCodigo())) {
                    modeloOk = true;
                    break;
                }
            }
        }
        if (!modeloOk) {
            falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getCodigo() : null));
        }

        // null when the service, its NBS or its code is missing. Otherwise it is the code passed
        // through ToolString.onlyNumbers.
        String nbs = servicoRPS != null && servicoRPS.getNbs() != null ? ToolString.onlyNumbers(servicoRPS.getNbs().getCodigo()) : null;
        if (!TMethods.isStrWithData(nbs)) {
            falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsServicoSemNbs"));
        } else {
            boolean nbsOk = false;
            if (paramClass.getNbs() != null) {
                // Parsed once and compared numerically with each range. This happens only when the
                // class has NBS entries.
                long codigo = Long.parseLong(nbs);
                for (ParamTribCbsIbsClassNbs n : paramClass.getNbs()) {
                    String prefixo = ToolString.onlyNumbers(n.getNbs());
                    // Entries with no digits, or not in effect at the date, are skipped and do not
                    // produce a message of their own.
                    if (!TMethods.isStrWithData(prefixo) || !vigente(data, n.getDataInicioVigencia(), n.getDataFinalVigencia())) {
                        continue;
                    }
                    // Worked example: prefix "1010" gives de = 101000000 and ate = 101099999, so
                    // any service code in that closed range matches.
                    long de = Long.parseLong(pad(prefixo, '0'));
                    long ate = Long.parseLong(pad(prefixo, '9'));
                    if (codigo >= de && codigo <= ate) {
                        nbsOk = true;
                        break;
                    }
                }
            }
            if (!nbsOk) {
                // servicoRPS and its NBS are non-null here because nbs had data. The message shows
                // the code as stored, not the digits-only form.
                falhas.add(MessagesBaseMentor.getMsg("depuracaoCbsIbsNbs", servicoRPS.getNbs().getCodigo()));
            }
        }

        // The report lists failures in check order: validity, company, contributor type, category,
        // document model, NBS.
        if (falhas.isEmpty()) {
            return MessagesBaseMentor.getMsg("depuracaoCbsIbsAplicavel");
        }
        return String.join("\n", falhas);
    }

    /**
     * Same window as the search: from the start date to the end date, an open end meaning 99
     * years after the emission.
     */
    private static boolean vigente(Date data, Date inicio, Date fim) {
        // A window with no start is never in effect. Both ends are inclusive: a date equal to the
        // start or to the end passes.
        if (inicio == null || data.before(inicio)) {
            return false;
        }
        // With an open end, the limit is 99 years after the date itself, so any date on or after
        // the start passes.
        Date limite = fim != null ? fim : ToolDate.nextDateYear(data, 99);
        return !data.after(limite);
    }

    private static String pad(String prefixo, char c) {
        // Prefixes longer than 9 digits are cut to their first 9. Shorter ones are filled on the
        // right with c up to 9.
        StringBuilder sb = new StringBuilder(prefixo.length() > TAMANHO_NBS ? prefixo.substring(0, TAMANHO_NBS) : prefixo);
        while (sb.length() < TAMANHO_NBS) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * null when the unit or its taker is missing, which makes the contributor type check fail
     * unless the parametrization is AMBOS.
     */
    private static TipoContribuinteCbsIbs tomadorTipo(UnidadeFatTomPrestRPS unidade) {
        return unidade != null && unidade.getTomadorPrestadorRPS() != null ? unidade.getTomadorPrestadorRPS().getTipoContribuinteCbsIbs() : null;
    }

    /**
     * null when the unit or its taker is missing, which makes the category check fail.
     */
    private static CategoriaCbsIbs tomadorCategoria(UnidadeFatTomPrestRPS unidade) {
        return unidade != null && unidade.getTomadorPrestadorRPS() != null ? unidade.getTomadorPrestadorRPS().getCategoriaCbsIbs() : null;
    }
}
