package com.fenrevio.basementor.rules.usuariobasico;

import com.fenrevio.basementor.model.vo.OpcoesSistLogin;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.methods.TMethods;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.springframework.stereotype.Component;

/**
 * Password policy of the users: checks a password against the login settings of the system
 * (minimum length and the kinds of character that must appear).
 */
@Component
public class CompUsuarioBasico {

    /**
     * Checks the password against each rule the settings switch on. The result lists one message
     * per rule the password breaks and passes only when the list is empty. With no settings every
     * password passes; a null password counts as empty.
     */
    public CompUsuarioBasico.PasswordCheckResult checkUserPassword(OpcoesSistLogin opcoes, String senha) {
        PasswordCheckResult res = new PasswordCheckResult();
        if (opcoes == null) {
            return res;
        }
        String s = senha == null ? "" : senha;
        Integer tamanhoMinimo = opcoes.getTamanhoMinimoSenha();
        if (tamanhoMinimo != null && tamanhoMinimo > 0 && s.length() < tamanhoMinimo) {
            res.getMessages().add(MessagesBaseMentor.getMsg("senhaTamanhoMinimo", tamanhoMinimo));
        }
        if (TMethods.isAffirmative(opcoes.getExigirLetraMaiusculaSenha()) && s.chars().noneMatch(Character::isUpperCase)) {
            res.getMessages().add(MessagesBaseMentor.getMsg("senhaExigeLetraMaiuscula"));
        }
        if (TMethods.isAffirmative(opcoes.getExigirLetraMinusculaSenha()) && s.chars().noneMatch(Character::isLowerCase)) {
            res.getMessages().add(MessagesBaseMentor.getMsg("senhaExigeLetraMinuscula"));
        }
        if (TMethods.isAffirmative(opcoes.getExigirNumeroSenha()) && s.chars().noneMatch(Character::isDigit)) {
            res.getMessages().add(MessagesBaseMentor.getMsg("senhaExigeNumero"));
        }
        if (TMethods.isAffirmative(opcoes.getExigirCaracterEspecialSenha()) && s.chars().allMatch(Character::isLetterOrDigit)) {
            res.getMessages().add(MessagesBaseMentor.getMsg("senhaExigeCaracterEspecial"));
        }
        res.setPassed(res.getMessages().isEmpty());
        return res;
    }

    /**
     * Outcome of a password check: whether it passed and the message of each rule it broke.
     */
    @Getter
    @Setter
    public static class PasswordCheckResult {
        private List<String> messages = new ArrayList<>();
        private boolean passed = true;

        public boolean isIsPassed() {
            return passed;
        }
    }
}
