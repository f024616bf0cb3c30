package com.fenrevio.basementorrules.impostos.ipi.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;

public class IPIParams {

    public IPIParams(EnumConstNFeIncidenciaIpi enumConstNFeIncidenciaIpi, Object value, EnumConstantsMentorSimNao enumConstantsMentorSimNao, Double doubleValue, Double doubleValue2, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorEntSaida enumConstantsMentorEntSaida, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstantsMentorSimNao enumConstantsMentorSimNao7) {
        // DRAFT-BODY
    }

    public IPIParams(EnumConstNFeIncidenciaIpi enumConstNFeIncidenciaIpi, Object objectValue, EnumConstantsMentorSimNao enumConstantsMentorSimNao, Double doubleValue, Double doubleValue2, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorEntSaida enumConstantsMentorEntSaida, double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstantsMentorSimNao enumConstantsMentorSimNao7) {
        // DRAFT-BODY
    }
}
