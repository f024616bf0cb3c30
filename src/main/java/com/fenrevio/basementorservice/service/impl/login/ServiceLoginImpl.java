/*
 * Handles Login entities: lookups by username and by basic-user id, deletion through a
 * UsuarioBasico, and saving. Each lookup and delete is a single DAO call, and the beforeSaveEntity
 * override encrypts the password before handing the entity to the base class's hook.
 */
package com.fenrevio.basementorservice.service.impl.login;

import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.impl.DaoLoginImpl;
import com.fenrevio.basementorservice.helpers.impl.usuariobasico.HelperUsuarioBasico;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.usuariobasico.web.DTOUsuarioBasicoSimple;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoginImpl extends ServiceGenericEntityImpl<Login, Long, DaoLoginImpl> {

    @Autowired
    public ServiceLoginImpl(DaoLoginImpl genericDao) {
        super(genericDao);
    }

    public Login findByLogin(String username) {
        return getGenericDao().getByLogin(username);
    }

    public void deleteLogin(UsuarioBasico entity) {
        getDao().deleteLogin(entity);
    }

    public Login getByUserBasicID(Long userBasicId) {
        return getGenericDao().getByUserBasicID(userBasicId);
    }

    /**
     * Copies only the authenticator key and the access token from the DTO onto the given login,
     * leaving its other fields as they are, so login must not be null.
     */
    public Login saveOrUpdate(DTOUsuarioBasicoSimple.DTOLogin data, Login login) {
        login.setChaveGoogleAuthenticator(data.getChaveGoogleAuthenticator());
        login.setTokenAcessoLogin(data.getTokenAcessoLogin());
        return saveOrUpdate(login);
    }

    @Override
    public Login beforeSaveEntity(Login entity) {
        entity.setSenha(HelperUsuarioBasico.encrypt(entity.getSenha()));
        return super.beforeSaveEntity(entity);
    }

}
