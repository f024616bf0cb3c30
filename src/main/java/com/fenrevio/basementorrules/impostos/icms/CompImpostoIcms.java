package com.fenrevio.basementorrules.impostos.icms;

import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;

public class CompImpostoIcms {

    public static IcmsCalculado calcularIcms(IcmsParams icmsParams) {
        // DRAFT-BODY
        return null;
    }
}
