/*
 * Namespace for three static nested DTOs with Lombok accessors and no-argument constructors. Only
 * DTOParamTribCbsIbsClass marks its String with DTOToString; the other two also carry a Date.
 */
package com.fenrevio.touchvomodel.vo.paramtribcbsibs.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOParamTribCbsIbs {

    @Getter
    @Setter
    public static class DTOParamTribCbsIbsCat {

        /**
         * Unlike classificacaoTrib below, this String has no DTOToString annotation.
         */
        private String categoriaCbsIbs;
        private Long categoriaCbsIbsIdentificador;
        /**
         * This mutable Date is shared by reference through the accessors.
         */
        private Date dataInicioVigencia;

        public DTOParamTribCbsIbsCat() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamTribCbsIbsClass {

        @DTOToString
        private String classificacaoTrib;
        private Long classificacaoTribIdentificador;

        public DTOParamTribCbsIbsClass() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamTribCbsIbsEmp {

        /**
         * A mutable Date shared through the Lombok accessors, as in DTOParamTribCbsIbsCat.
         */
        private Date dataInicioVigencia;
        private String empresa;
        private Long empresaIdentificador;

        public DTOParamTribCbsIbsEmp() {
        }
    }
}
