/*
 * Runs one OkHttp request and returns its response, or throws IOException.
 */
package ru.pelraro.network.service;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends HTTP requests.
 */
public interface NetworkService {

    Response execute(Request request) throws IOException;
}
