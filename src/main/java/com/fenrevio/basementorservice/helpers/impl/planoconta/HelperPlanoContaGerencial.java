/*
 * Validates and normalises dotted management account codes for PlanoContaGerencial. After
 * clearCodigoConta strips the dots, a code is read as five two-digit pairs. validContaAnalitica
 * needs every pair to be non-zero. validContaSintetica accepts codes whose non-zero pairs form a
 * prefix followed only by zero pairs. For deeper synthetic codes the parent group is looked up
 * through ServicePlanoContaGerencialImpl.findByGrupo, and a hit copies its description into the
 * DTOPlanoContaGerencial passed in.
 */
package com.fenrevio.basementorservice.helpers.impl.planoconta;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.planocontagerencial.web.DTOPlanoContaGerencial;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperPlanoContaGerencial {

    @Autowired
    private  ServicePlanoContaGerencialImpl service;

    /**
     * Needs at least ten characters and no "00" in the pairs at indexes 0-1, 2-3, 4-5, 6-7 and
     * 8-9; characters after index 9 are ignored. Dots are not stripped first. "0101010101" passes
     * and "0101010100" fails.
     */
    public  boolean validContaAnalitica(String grupo) {
        if (!TMethods.isStrWithData(grupo) || grupo.length() < 10) {
            return false;
        }
        if (grupo.charAt(0) == '0' && (grupo.charAt(1) == '0')) {
            return false;
        }
        if (grupo.charAt(2) == '0' && grupo.charAt(3) == '0') {
            return false;
        }
        if (grupo.charAt(4) == '0' && grupo.charAt(5) == '0') {
            return false;
        }
        if (grupo.charAt(6) == '0' && grupo.charAt(7) == '0') {
            return false;
        }
        return grupo.charAt(8) != '0' || grupo.charAt(9) != '0';
    }

    /**
     * Returns whether a group exists for the key. Only a hit writes the description into dto, so a
     * miss leaves the DTO as it was.
     */
    private boolean validarGrupoPlanoConta(String grupo, DTOPlanoContaGerencial dto) {
        PlanoContaGerencial pc = service.findByGrupo(grupo);
        if (pc != null) {
            dto.setDescricaoGrupo(pc.getDescricao());
            return true;
        }
        return false;
    }

    public  String clearCodigoConta(String account) {
        if (!TMethods.isStrWithData(account)) {
            return "";
        }
        // replaceAll takes a regex, hence the escaped dot; "01.02.03" becomes "010203".
        return account.replaceAll("\\.", "");
    }

    public String getContaGerencialSintetica(String codigo) {
        codigo = clearCodigoConta(codigo);
        // Appends five zeros to the stripped code, so "01.02.03.04.05" becomes fifteen characters.
        // An input that clearCodigoConta turns into "" gives "00000".
        codigo = codigo + "00000";
        return codigo;
    }

    public  boolean validContaSintetica(String grupo, DTOPlanoContaGerencial dto) {
        if (!TMethods.isStrWithData(grupo)) {
            return false;
        }
        grupo = clearCodigoConta(grupo);
        String grupoAux = "";
        // Codes shorter than ten characters after stripping fall through to false. grupoAux grows
        // by one pair at each stage. Each lookup key is the prefix before the code's last non-zero
        // pair, passed to ToolString.completaZeros with length 10.
        if (grupo.length() >= 10) {
            grupoAux += grupo.charAt(0);
            grupoAux += grupo.charAt(1);
            if (grupo.charAt(0) == '0' && (grupo.charAt(1) == '0')) {
                return false;
            }
            if (grupo.charAt(2) == '0' && grupo.charAt(3) == '0' && grupo.charAt(4) == '0' && grupo.charAt(5) == '0' &&
                    grupo.charAt(6) == '0' && grupo.charAt(7) == '0' && grupo.charAt(8) == '0' && grupo.charAt(9) == '0') {
                // Only the first pair is non-zero: a top-level group, accepted without a lookup.
                return true;
            }
            if ((grupo.charAt(2) != '0' || grupo.charAt(3) != '0') && grupo.charAt(4) == '0' && grupo.charAt(5) == '0'
                    && grupo.charAt(6) == '0' && grupo.charAt(7) == '0' && grupo.charAt(8) == '0' && grupo.charAt(9) == '0') {
                // The second pair is the last non-zero one, so "0102000000" looks up the key built
                // from "01".
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            grupoAux += grupo.charAt(2);
            grupoAux += grupo.charAt(3);
            if (grupo.charAt(4) == '0' && grupo.charAt(5) == '0' && grupo.charAt(6) == '0' && grupo.charAt(7) == '0' &&
                    grupo.charAt(8) == '0' && grupo.charAt(9) == '0'
                    && (grupo.charAt(2) != '0' || grupo.charAt(3) != '0')) {
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            if (grupo.charAt(6) == '0' && grupo.charAt(7) == '0' && grupo.charAt(8) == '0' && grupo.charAt(9) == '0'
                    && (grupo.charAt(2) != '0' || grupo.charAt(3) != '0') && (grupo.charAt(4) != '0' || grupo.charAt(5) != '0')) {
                // The third pair is the last non-zero one, so "0102030000" looks up the key built
                // from "0102".
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            grupoAux += grupo.charAt(4);
            grupoAux += grupo.charAt(5);
            if (grupo.charAt(6) == '0' && grupo.charAt(7) == '0' && grupo.charAt(8) == '0' && grupo.charAt(9) == '0'
                    && (grupo.charAt(2) != '0' || grupo.charAt(3) != '0') && (grupo.charAt(4) != '0' || grupo.charAt(5) != '0')) {
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            if (grupo.charAt(8) == '0' && grupo.charAt(9) == '0'
                    && (grupo.charAt(2) != '0' || grupo.charAt(3) != '0')
                    && (grupo.charAt(4) != '0' || grupo.charAt(5) != '0')
                    && (grupo.charAt(6) != '0' || grupo.charAt(7) != '0')
            ) {
                // The fourth pair is the last non-zero one, so "0102030400" uses "010203".
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            grupoAux += grupo.charAt(6);
            grupoAux += grupo.charAt(7);
            if (grupo.charAt(8) == '0' && grupo.charAt(9) == '0'
                    && (grupo.charAt(2) != '0' || grupo.charAt(3) != '0')
                    && (grupo.charAt(4) != '0' || grupo.charAt(5) != '0')
                    && (grupo.charAt(6) != '0' || grupo.charAt(7) != '0')
            ) {
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
            if ((grupo.charAt(2) != '0' || grupo.charAt(3) != '0')
                    && (grupo.charAt(4) != '0' || grupo.charAt(5) != '0')
                    && (grupo.charAt(6) != '0' || grupo.charAt(7) != '0')
                    && (grupo.charAt(8) != '0' || grupo.charAt(9) != '0')
            ) {
                // All five pairs are non-zero, so "0102030405" uses "01020304".
                return validarGrupoPlanoConta(ToolString.completaZeros(grupoAux, 10), dto);
            }
        }
        // Also reached when a zero pair comes before a non-zero one, as in "0100020000", because
        // every branch above needs the earlier pairs to be non-zero.
        return false;
    }
}
