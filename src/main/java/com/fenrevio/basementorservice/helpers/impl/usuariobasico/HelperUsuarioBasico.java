/*
 * Holds one UsuarioBasico set by build and hashes or checks passwords. Hashing goes through
 * ToolCriptografia.hashBcrypt. Checking first runs the received password through
 * ToolCriptografia.decrypte with a fixed seed, then accepts it if it matches the stored value
 * either as a bcrypt hash or as an MD5 digest. build must precede encryptPass(), which reads the
 * stored user's login password.
 */
package com.fenrevio.basementorservice.helpers.impl.usuariobasico;

import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementortools.tools.criptografia.ToolCriptografia;
import com.fenrevio.basementortools.tools.md5.ToolMD5;

import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperUsuarioBasico implements AbstractHelper<UsuarioBasico> {

    private static final String DEFAULT_SEEED_PASS = "DEFAULT_SEED_PLACEHOLDER";

    private UsuarioBasico usuarioBasico;
    @Autowired
    private HelperPessoa helperPessoa;

    @Override
    public HelperUsuarioBasico build(UsuarioBasico object) {
        this.usuarioBasico = object;
        helperPessoa.build(usuarioBasico.getPessoa());
        return this;
    }

    @Override
    public UsuarioBasico get() {
        return usuarioBasico;
    }

    public String encryptPass() {
        // Uses the login password of the user given to build; a user without a login throws
        // NullPointerException.
        return encrypt(usuarioBasico.getLogin().getSenha());
    }

    public String encryptPass(String pass) {
        return encrypt(pass);
    }

    /**
     * Returns false when either argument is null. Otherwise the decrypted password is tried
     * against passwordDB as bcrypt first, and only if that fails is its MD5 digest compared with
     * passwordDB by exact string equality.
     */
    public static boolean validadePassword(String plainPassword, String passwordDB) throws NoSuchAlgorithmException {
        if (plainPassword != null && passwordDB != null) {
            plainPassword = decriptPass(plainPassword);
            if (ToolCriptografia.checkBcrypt(plainPassword, passwordDB)) {
                return true;
            }
            String passwordMd5 = ToolMD5.md5(plainPassword);
            if (Objects.equals(passwordDB, passwordMd5)) {
                return true;
            }
        }
        return false;
    }


    public static String encrypt(String string) {
        return ToolCriptografia.hashBcrypt(string);
    }

    /**
     * If decrypte throws, the exception is dropped and the value is returned exactly as received,
     * so validadePassword then checks the raw input.
     */
    private static String decriptPass(String plainPassword) {
        try {
            plainPassword = ToolCriptografia.decrypte(DEFAULT_SEEED_PASS, plainPassword);
        } catch (Exception e) {
        }
        return plainPassword;
    }
}
