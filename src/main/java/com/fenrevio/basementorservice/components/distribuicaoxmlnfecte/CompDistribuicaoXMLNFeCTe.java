/*
 * Reads and rewrites a per-company text setting that holds either one number for every company or
 * a ";"-separated list of entries, each split into a company identifier and a value. getNSUEmpresa
 * and getIdCertificado look up the value for the given company and fall back to 0 when nothing
 * matches. atualizarNSUEmpresa returns the setting text with that company's value replaced. In all
 * three methods, text that is a plain integer stands for every company at once.
 */
package com.fenrevio.basementorservice.components.distribuicaoxmlnfecte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Component;

@Component
public class CompDistribuicaoXMLNFeCTe {

    /**
     * Retorna o nsu da empresa dentro de um único código de texto, para todas
     */
    public Long getNSUEmpresa(Empresa empresa, String nsuInicial) {
        // A single integer applies to any company, so it is returned before any list parsing.
        if (TString.isAIntegerNumber(nsuInicial)) {
            return Long.valueOf(nsuInicial);
        }
        // Text without data gives 0, the same result as a list with no matching entry.
        if (!TMethods.isStrWithData(nsuInicial)) return 0L;
        String[] nsus = nsuInicial.split(";");
        for (String nsu : nsus) {
            String[] nsuEmp = TString.splitString(nsu);
            // Entries without a value part, or naming another company, are skipped. If the
            // matching entry's value is not numeric, the scan moves on to later entries.
            if (nsuEmp.length > 1 && TMethods.isEquals(nsuEmp[0], String.valueOf(empresa.getIdentificador()))) {
                if (TString.isAIntegerNumber(nsuEmp[1])) {
                    return Long.valueOf(nsuEmp[1]);
                }
            }
        }
        return 0L;
    }

    /**
     * Only the given company's entry is rewritten, as identifier, colon, new value and ";". Other
     * entries are copied unchanged with a trailing ";". A company with no entry is not added.
     * Example: old text "7" with new value 12 returns "12".
     */
    public String atualizarNSUEmpresa(Empresa empresa, String nsuInicial, Long novoNSU) {
        // Null or negative new values are stored as 0.
        if (novoNSU == null || novoNSU < 0) {
            novoNSU = 0L;
        }
        // Empty or single-number text becomes the bare new number, which then applies to every
        // company again.
        if (!TMethods.isStrWithData(nsuInicial) || TString.isAIntegerNumber(nsuInicial)) {
            return novoNSU.toString();
        }
        StringBuilder sb = new StringBuilder();
        String[] nsus = nsuInicial.split(";");
        for (String nsu : nsus) {
            String[] nsuEmp = TString.splitString(nsu);
            if (nsuEmp.length > 0 && TMethods.isEquals(nsuEmp[0], String.valueOf(empresa.getIdentificador()))) {
                sb.append(nsuEmp[0]).append(":").append(novoNSU.toString()).append(";");
            } else {
                sb.append(nsu).append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Certificate ids use the same list format as the NSU, with one extra rule. An entry holding a
     * single numeric part is a default for any company. Entries are scanned in order, so a default
     * placed before a company's own entry wins: entries "3" then the company's entry return 3.
     */
    public Long getIdCertificado(Empresa empresa, String idCertificados) {
        if (TString.isAIntegerNumber(idCertificados)) {
            return Long.valueOf(idCertificados);
        }
        if (!TMethods.isStrWithData(idCertificados)) return 0L;
        String[] idCertificadosArray = idCertificados.split(";");
        for (String idcertificado : idCertificadosArray) {
            String[] nsuEmp = TString.splitString(idcertificado);
            if (nsuEmp.length == 1) {
                nsuEmp[0] = ToolString.trim(nsuEmp[0]);
                if (TString.isAIntegerNumber(nsuEmp[0])) {
                    return Long.valueOf(nsuEmp[0]);
                }
            }
            // Both parts are trimmed before comparing, so spaces around the identifier or value do
            // not prevent a match.
            if (nsuEmp.length > 1) {
                nsuEmp[0] = ToolString.trim(nsuEmp[0]);
                nsuEmp[1] = ToolString.trim(nsuEmp[1]);
                if (TMethods.isEquals(nsuEmp[0], String.valueOf(empresa.getIdentificador()))) {
                    if (TString.isAIntegerNumber(nsuEmp[1])) {
                        return Long.valueOf(nsuEmp[1]);
                    }
                }
            }
        }
        return 0L;
    }
}
