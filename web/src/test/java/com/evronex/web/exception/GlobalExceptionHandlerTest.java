/*
 * Checks how GlobalExceptionHandler turns failures into ResultData JSON, using a standalone
 * MockMvc around a throwaway controller, so no application context is loaded. Each endpoint
 * triggers one case: a BusinessException built from an ErrorCode, one built from a ServerCode with
 * a format argument, an unrelated runtime exception, and a request body that cannot be read.
 */
package com.evronex.web.exception;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class GlobalExceptionHandlerTest {

    @RestController
    static class Failing {
        @GetMapping("/business")
        public Object business() {
            throw new BusinessException(ErrorCode.TOKEN_NOT_FOUND);
        }

        @GetMapping("/required")
        public Object required() {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "num");
        }

        @GetMapping("/other")
        public Object other() {
            throw new IllegalStateException("boom");
        }

        @PostMapping("/body")
        public Object body(@RequestBody java.util.Map<String, Object> body) {
            return body;
        }
    }

    /**
     * Registers the handler as controller advice by hand; without setControllerAdvice the thrown
     * exceptions would not be turned into response bodies.
     */
    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new Failing())
            .setControllerAdvice(new GlobalExceptionHandler()).build();

    @Test
    void exceptionsBecomeResultData() throws Exception {
        // Only this request checks the HTTP status: a business error is still answered with 200,
        // and the failure is reported in the code field.
        mvc.perform(get("/business")).andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(ErrorCode.TOKEN_NOT_FOUND.code()))
                .andExpect(jsonPath("$.message").value(ErrorCode.TOKEN_NOT_FOUND.message()));
        // The expected message is the PARAM_REQUIRED text formatted with the argument "num" that
        // was passed to the exception.
        mvc.perform(get("/required"))
                .andExpect(jsonPath("$.code").value(ServerCode.PARAM_REQUIRED.code()))
                .andExpect(jsonPath("$.message").value(ServerCode.PARAM_REQUIRED.formatMessage("num")));
        mvc.perform(get("/other"))
                .andExpect(jsonPath("$.code").value(ServerCode.SYSTEM_ERROR.code()))
                .andExpect(jsonPath("$.message").value(ServerCode.SYSTEM_ERROR.message()));
        // The body is cut off after "num":, so the JSON cannot be parsed; the expected reply is
        // PARAM_ERROR, not the SYSTEM_ERROR expected for the IllegalStateException above.
        mvc.perform(post("/body").contentType(MediaType.APPLICATION_JSON).content("{\"num\":"))
                .andExpect(jsonPath("$.code").value(ErrorCode.PARAM_ERROR.code()))
                .andExpect(jsonPath("$.message").value(ErrorCode.PARAM_ERROR.message()));
    }
}
