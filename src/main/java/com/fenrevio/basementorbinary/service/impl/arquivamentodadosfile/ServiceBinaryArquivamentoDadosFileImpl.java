package com.fenrevio.basementorbinary.service.impl.arquivamentodadosfile;

import com.fenrevio.basementorbinary.model.ArquivamentoDadosFile;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Content of archived document files kept in the binary store.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArquivamentoDadosFileImpl extends BaseServiceBinary<ArquivamentoDadosFile> {

    public ServiceBinaryArquivamentoDadosFileImpl() {
        super(ArquivamentoDadosFile.class);
    }

    /**
     * The content of the archive item, or null.
     */
    public ArquivamentoDadosFile getArqDadosDocFileByIdItem(Long idArquivamentoDocItem) {
        return findBy("idArquivamentoDocItem", idArquivamentoDocItem);
    }

    public void saveOrUpdate(ArquivamentoDadosFile arq) {
        save(arq);
    }

    /**
     * Deletes the content record; nothing happens when it is no longer stored.
     */
    public void delete(ArquivamentoDadosFile arq) {
        removeById(arq.getIdentificador());
    }
}
