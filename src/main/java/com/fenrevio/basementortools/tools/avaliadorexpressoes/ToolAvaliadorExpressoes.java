package com.fenrevio.basementortools.tools.avaliadorexpressoes;

import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import java.util.HashMap;
import java.util.Map;

public class ToolAvaliadorExpressoes {

    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes dTOAvaliadorExpressoes, DTOAvaliadorExpressoes dTOAvaliadorExpressoes2, Map<String, Object> map, boolean booleanValue, ListenerAvaliadorExpressoes listenerAvaliadorExpressoes) {
        // DRAFT-BODY
        return null;
    }

    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes dTOAvaliadorExpressoes, HashMap hashMap) {
        // DRAFT-BODY
        return null;
    }

    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes dTOAvaliadorExpressoes, Map<String, Object> map, boolean booleanValue, ListenerAvaliadorExpressoes listenerAvaliadorExpressoes) {
        // DRAFT-BODY
        return null;
    }

    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes dTOAvaliadorExpressoes, DTOAvaliadorExpressoes.DTOFormula dTOFormula, Map<String, Object> map, boolean booleanValue, ListenerAvaliadorExpressoes listenerAvaliadorExpressoes) {
        // DRAFT-BODY
        return null;
    }
}
