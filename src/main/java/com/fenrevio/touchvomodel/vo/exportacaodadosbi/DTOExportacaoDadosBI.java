/*
 * Holds three fields in a mutable Lombok bean; the parametros map starts null, and the setter
 * stores the caller's map itself rather than a copy.
 */
package com.fenrevio.touchvomodel.vo.exportacaodadosbi;

import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOExportacaoDadosBI {

    private String formatoBI;
    private Long idBi;
    private Map<String, Object> parametros;
}
